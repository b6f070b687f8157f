/*
 * Registers every destination of the app's navigation graph. AppNavGraph is itself a
 * (NavGraphBuilder) -> Unit, so MainScreen passes an instance as NavHost's builder, and invoke
 * runs when the graph is built. Each route hands its content composable the shared navController
 * plus the view models, preferences and guest-mode state given to the constructor, so every screen
 * sees the same instances.
 */
package com.example.animeapp

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.example.animeapp.data.local.PrefsManager
import com.example.animeapp.navigation.Screen
import com.example.animeapp.ui.auth.AuthViewModel
import com.example.animeapp.ui.home.HomeViewModel
import com.example.animeapp.ui.profile.ProfileViewModel

class AppNavGraph(
    private val navController: NavHostController,
    private val homeViewModel: HomeViewModel,
    private val profileViewModel: ProfileViewModel,
    private val authViewModel: AuthViewModel,
    private val prefsManager: PrefsManager,
    private val isGuestModeState: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable(Screen.Home.HOME.route) { HomeContent(navController, homeViewModel) }
        val navType = NavType.StringType
        // The genre query argument is nullable with a null default, so both "search" and
        // "search?genre=Action" match this destination.
        navGraphBuilder.composable("search?genre={genre}", listOf(navArgument("genre") { type = navType; nullable = true; defaultValue = null })) { SearchContent(navController, it) }
        navGraphBuilder.composable(Screen.Profile.PROFILE.route) { ProfileContent(navController, profileViewModel) }
        navGraphBuilder.composable("edit_profile") { EditProfileContent(navController, profileViewModel) }
        navGraphBuilder.composable("settings") { SettingsContent(authViewModel, navController, prefsManager, isGuestModeState) }
        // animeId is parsed from the path as an Int, so "detail/42" puts 42 in the back stack
        // entry that is passed to DetailContent.
        navGraphBuilder.composable("detail/{animeId}", listOf(navArgument("animeId") { type = NavType.IntType })) { DetailContent(navController, it) }
        navGraphBuilder.composable("episodes/{animeId}", listOf(navArgument("animeId") { type = NavType.IntType })) { EpisodesContent(navController, it) }
        navGraphBuilder.composable("category_list/{categoryId}/{title}", listOf(navArgument("categoryId") { type = navType }, navArgument("title") { type = navType })) { CategoryListContent(navController, it) }
    }
}

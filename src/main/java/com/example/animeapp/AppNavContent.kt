/*
 * Composable wrappers that turn a NavHostController and a back stack entry into the arguments each
 * screen takes. Navigation goes through NavigationActions, which supplies openDetail and
 * openGenreSearch, and through NavigationAction objects picked by an index. Each of these lambdas
 * builds a new action on every call. Screens that share state across destinations receive their
 * ViewModel from the caller; the others obtain one with viewModel() on the current owner.
 */
package com.example.animeapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.animeapp.data.local.PrefsManager
import com.example.animeapp.ui.auth.AuthViewModel
import com.example.animeapp.ui.category.CategoryListScreen
import com.example.animeapp.ui.detail.DetailScreen
import com.example.animeapp.ui.detail.DetailViewModel
import com.example.animeapp.ui.episodes.EpisodeScreen
import com.example.animeapp.ui.home.HomeScreen
import com.example.animeapp.ui.home.HomeViewModel
import com.example.animeapp.ui.profile.EditProfileScreen
import com.example.animeapp.ui.profile.ProfileScreen
import com.example.animeapp.ui.profile.ProfileViewModel
import com.example.animeapp.ui.profile.SettingsScreen
import com.example.animeapp.ui.search.SearchScreen

// The destinations of AppNavGraph; each reads its route arguments from its back stack entry.

@Composable
fun HomeContent(navController: NavHostController, homeViewModel: HomeViewModel) {
    HomeScreen(NavigationActions(navController).openDetail, CategoryNavigator(navController), homeViewModel)
}

@Composable
fun SearchContent(navController: NavHostController, entry: NavBackStackEntry) {
    // A missing genre argument reaches SearchScreen as null; no default value is substituted.
    SearchScreen(entry.arguments?.getString("genre"), NavigationActions(navController).openDetail, viewModel())
}

@Composable
fun ProfileContent(navController: NavHostController, profileViewModel: ProfileViewModel) {
    ProfileScreen(
        NavigationActions(navController).openDetail,
        { NavigationAction(navController, 2).invoke() },
        { NavigationAction(navController, 3).invoke() },
        profileViewModel
    )
}

@Composable
fun EditProfileContent(navController: NavHostController, profileViewModel: ProfileViewModel) {
    EditProfileScreen({ NavigationAction(navController, 0).invoke() }, profileViewModel)
}

@Composable
fun SettingsContent(authViewModel: AuthViewModel, navController: NavHostController, prefsManager: PrefsManager, isGuestModeState: MutableState<Boolean>) {
    // user is collected only while the lifecycle is at least STARTED. The email falls back to an
    // empty string when there is no user or the user has no email.
    val user by authViewModel.user.collectAsStateWithLifecycle()
    SettingsScreen(
        { NavigationAction(navController, 1).invoke() },
        { authViewModel.signOut() },
        user?.user?.email ?: "",
        { ResetAction(prefsManager, authViewModel, isGuestModeState).invoke() }
    )
}

@Composable
fun DetailContent(navController: NavHostController, entry: NavBackStackEntry) {
    // Bundle.getInt returns 0 for an absent key, and the elvis operator gives 0 when there are no
    // arguments at all, so animeId is 0 in both cases.
    val animeId = entry.arguments?.getInt("animeId") ?: 0
    val navigationActions = NavigationActions(navController)
    // viewModel(factory) runs the factory only when no DetailViewModel exists yet for the current
    // owner; otherwise the existing instance is returned.
    DetailScreen(
        animeId,
        { NavigationAction(navController, 4).invoke() },
        { EpisodeNavigationAction(animeId, 0, navController).invoke() },
        navigationActions.openDetail,
        navigationActions.openGenreSearch,
        viewModel(factory = DetailViewModel.Factory(animeId))
    )
}

@Composable
fun EpisodesContent(navController: NavHostController, entry: NavBackStackEntry) {
    // The two true flags are always passed as fixed values, and a missing animeId becomes 0, as in
    // DetailContent.
    EpisodeScreen(entry.arguments?.getInt("animeId") ?: 0, true, true, { NavigationAction(navController, 5).invoke() })
}

@Composable
fun CategoryListContent(navController: NavHostController, entry: NavBackStackEntry) {
    // A missing categoryId or title argument becomes an empty string.
    CategoryListScreen(
        entry.arguments?.getString("categoryId") ?: "",
        entry.arguments?.getString("title") ?: "",
        { NavigationAction(navController, 7).invoke() },
        NavigationActions(navController).openDetail
    )
}

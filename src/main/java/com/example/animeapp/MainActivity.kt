/*
 * Starts the Compose UI and gates it on authentication. MainActivity sets the theme and shows
 * MainScreen, which reads the auth view model's loading and user flows plus a remembered guest
 * flag. Only once a user is present or guest mode is on does it create the navigation controller,
 * a bottom bar built from Screen.screens, and a NavHost whose routes come from AppNavGraph.
 */
package com.example.animeapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.animeapp.navigation.Screen
import com.example.animeapp.ui.auth.AuthViewModel
import com.example.animeapp.ui.auth.loginScreen
import com.example.animeapp.ui.home.HomeViewModel
import com.example.animeapp.ui.profile.ProfileViewModel
import com.example.animeapp.ui.theme.AnimeAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the window and its views
        // are created.
        setTheme(R.style.ThemeOverlay_OpenAnime)
        super.onCreate(savedInstanceState)
        setContent {
            AnimeAppTheme {
                MainScreen()
            }
        }
    }
}

// A spinner while the stored session loads, the login screen without session or guest flag, the app otherwise.
@Composable
fun MainScreen() {
    // viewModel() returns instances scoped to the current view model store owner, so they survive
    // recomposition, and these same instances are handed to the nav graph.
    val authViewModel: AuthViewModel = viewModel()
    val homeViewModel: HomeViewModel = viewModel()
    val profileViewModel: ProfileViewModel = viewModel()
    val prefs = AnimeApplication.instance.prefsManager
    // remember keeps one state object across recompositions and reads the stored flag only on
    // first composition. The same object goes to the guest callback and to the nav graph, so
    // writes made there recompose this screen.
    val isGuestModeState = remember { mutableStateOf(prefs.isGuestMode()) }
    val isLoading by authViewModel.isLoading.collectAsStateWithLifecycle()
    val user by authViewModel.user.collectAsStateWithLifecycle()
    // In guest mode the spinner is skipped even while the session is still loading.
    if (isLoading && !isGuestModeState.value) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    if (user == null && !isGuestModeState.value) {
        loginScreen({}, { GuestModeEnabler(prefs, isGuestModeState).invoke() }, authViewModel)
        return
    }
    // The controller is created only past the login gate, so its back stack starts at Home once
    // the gate is passed.
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // "search?genre={genre}" is the Search tab's destination.
    val currentRoute = backStackEntry?.destination?.route?.substringBefore('?')
    Scaffold(bottomBar = {
        NavigationBar {
            Screen.screens.forEach { screen ->
                val selected = currentRoute == screen.route
                // The click handler receives whether this tab is already selected, along with the
                // controller and the target screen.
                NavigationBarItem(
                    selected = selected,
                    onClick = { ScreenNavigationAction(selected, navController, screen).invoke() },
                    icon = { Icon(screen.icon, screen.label) },
                    label = { Text(screen.label) }
                )
            }
        }
    }) { inner ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.HOME.route,
            modifier = Modifier.padding(inner),
            enterTransition = { ConfigLambdas(1)(this) as EnterTransition },
            exitTransition = { ConfigLambdas(2)(this) as ExitTransition },
            popEnterTransition = { ConfigLambdas(3)(this) as EnterTransition },
            popExitTransition = { ConfigLambdas(4)(this) as ExitTransition },
            builder = AppNavGraph(navController, homeViewModel, profileViewModel, authViewModel, prefs, isGuestModeState)
        )
    }
}

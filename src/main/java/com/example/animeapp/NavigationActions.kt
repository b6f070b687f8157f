/*
 * Holds the navigation option blocks for tab switches and the route builders for opening details
 * or a genre search.
 */
package com.example.animeapp

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class NavigationActions(
    private val navController: NavHostController
) {

    /**
     * Pops back to the start destination while keeping it, and restores no saved state, so the tab
     * opens fresh.
     */
    val resetTabOptions: (NavOptionsBuilder.() -> Unit) = {
        popUpTo(navController.graph.findStartDestination().id) {
            inclusive = false
        }
        launchSingleTop = true
        restoreState = false
    }

    /**
     * Saves the state of the popped screens and restores any state saved for the target, so each
     * tab keeps its own stack.
     */
    val switchTabOptions: (NavOptionsBuilder.() -> Unit) = {
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }

    val openDetail: (Int) -> Unit = {
        animeId ->
        navController.navigate("detail/$animeId")
    }

    val openGenreSearch: (String) -> Unit = {
        genre ->
        navController.navigate("search?genre=$genre")
    }

}

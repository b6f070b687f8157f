/*
 * Defines the navigation destinations, each pairing a route string with a display label and an
 * icon. Each of the three subclasses keeps one ready instance in its companion object. The parent
 * companion gathers those instances into a list that is built lazily.
 */
package com.example.animeapp.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Screen is not a data class, so two instances with the same route compare unequal; match
 * destinations by route, not by instance.
 */
sealed class Screen(val route: String, val label: String, val icon: ImageVector) {

    /**
     * The constructor is public, so other Home instances can be built, but only HOME appears in
     * screens.
     */
    class Home(route: String, label: String, icon: ImageVector) : Screen(route, label, icon) {
        companion object {
            val HOME = com.example.animeapp.navigation.Screen.Home("home", "Inicio", Icons.Filled.Home)
        }
    }

    class Search(route: String, label: String, icon: ImageVector) : Screen(route, label, icon) {
        companion object {
            val SEARCH = com.example.animeapp.navigation.Screen.Search("search", "Buscar", Icons.Filled.Search)
        }
    }

    class Profile(route: String, label: String, icon: ImageVector) : Screen(route, label, icon) {
        companion object {
            val PROFILE = com.example.animeapp.navigation.Screen.Profile("profile", "Perfil", Icons.Filled.Person)
        }
    }

    companion object {
        /**
         * Read on first use, after each subclass companion is built, so these three shared
         * instances appear in this order: Home, Search, Profile.
         */
        val screens by lazy { listOf(com.example.animeapp.navigation.Screen.Home.Companion.HOME, com.example.animeapp.navigation.Screen.Search.Companion.SEARCH, com.example.animeapp.navigation.Screen.Profile.Companion.PROFILE) }
    }
}

/*
 * Navigates to the category list route, with the category and the title as its two path segments.
 */
package com.example.animeapp

import androidx.navigation.NavHostController

class CategoryNavigator(
    private val navController: NavHostController
) : (String, String) -> Unit {
    override fun invoke(category: String, title: String) {
        navController.navigate("category_list/$category/$title")
    }
}

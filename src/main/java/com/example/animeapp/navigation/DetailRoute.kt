/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.example.animeapp.navigation

class DetailRoute

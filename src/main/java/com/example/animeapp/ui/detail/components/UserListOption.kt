/*
 * Holds one list choice's id, label, icon and highlight color, read by the list sheet rows.
 */
package com.example.animeapp.ui.detail.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class UserListOption(
    val id       : String,
    val label    : String,
    val icon     : ImageVector,
    val color    : Color
)

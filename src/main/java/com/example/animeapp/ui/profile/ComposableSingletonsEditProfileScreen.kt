/*
 * Top-level composable lambdas are created once and reused. They supply the fixed title, back
 * arrow, save check and username label for a profile-editing screen's top bar and text field.
 */
package com.example.animeapp.ui.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val edit_profile_title: @Composable () -> Unit = { Text("Editar Perfil", fontWeight = FontWeight.Bold) }

val edit_profile_back_icon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }

/**
 * The tint is read from MaterialTheme when the icon is composed, so the check follows the active
 * color scheme.
 */
val edit_profile_save_icon: @Composable () -> Unit = {
    Icon(Icons.Filled.Check, "Guardar", tint = MaterialTheme.colorScheme.primary)
}

val edit_profile_username_label: @Composable () -> Unit = { Text("Nombre de usuario") }

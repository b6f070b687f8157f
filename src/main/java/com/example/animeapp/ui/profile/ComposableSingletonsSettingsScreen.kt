/*
 * Fixed composable lambdas hold a settings screen's parts: the top-bar title and back icon, a
 * version row, a restore-purchases label and a reset dialog's title and text. Every string is
 * resolved through stringResource when the lambda is composed, so no text is hard-coded here.
 */
package com.example.animeapp.ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.animeapp.R

val settings_title: @Composable () -> Unit = {
    Text(stringResource(R.string.nav_settings), fontWeight = FontWeight.Bold)
}

val settings_back_icon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
}

/**
 * The ColumnScope receiver lets this be placed directly in column content. SettingsRow gets the
 * icon and title positionally, with the version value as subtitle.
 */
val settings_version_row: @Composable ColumnScope.() -> Unit = {
    SettingsRow(
        Icons.Filled.Info,
        stringResource(R.string.settings_version),
        subtitle = stringResource(R.string.settings_version_value)
    )
}

/**
 * It takes the theme's error color at composition time rather than a fixed color.
 */
val restore_button_text: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.settings_restore_purchases), color = MaterialTheme.colorScheme.error)
}

val reset_confirm_text: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_done))
}

/**
 * It has no receiver, matching the plain () -> Unit shape of dialog title and text slots.
 */
val reset_dialog_title: @Composable () -> Unit = { Text(stringResource(R.string.settings_label)) }

val reset_dialog_text: @Composable () -> Unit = {
    Text(stringResource(R.string.profile_settings_description))
}

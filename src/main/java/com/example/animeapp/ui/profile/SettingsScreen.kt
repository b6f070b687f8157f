/*
 * Builds the settings page: a top bar with a back button, an account group with the account line
 * and a sign-out row, an about group, and a reset button whose action waits behind a confirmation
 * dialog. The only state held here is showResetDialog, and every action runs a callback from the
 * caller. The file-level opt-in covers the experimental TopAppBar. SectionTitle, SettingsGroup and
 * SettingsRow are the building blocks of each group.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.example.animeapp.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.animeapp.R
import com.example.animeapp.ui.auth.DismissAndInvokeAction
import com.example.animeapp.ui.detail.FlagStateAction

/** Account line and sign out, the version row, and the reset button with its confirm dialog. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onSignOut: () -> Unit, account: String, onReset: () -> Unit) {
    // remember keeps the flag across recompositions but not across activity recreation, after
    // which the dialog starts closed again.
    val showResetDialog = remember { mutableStateOf(false) }

    // The Scaffold padding comes before verticalScroll so content starts below the top bar. The
    // 16dp padding after it scrolls with the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = settings_title,
                navigationIcon = { IconButton(onClick = onBack, content = settings_back_icon) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
            SectionTitle("Cuenta")
            SettingsGroup {
                // ifBlank treats an empty or whitespace-only account as no account and shows the
                // not_signed_in string. With no onClick, this row is not clickable.
                SettingsRow(Icons.Filled.Person, account.ifBlank { stringResource(R.string.not_signed_in) })
                SettingsRow(Icons.AutoMirrored.Filled.ExitToApp, "Cerrar sesión", onClick = onSignOut)
            }
            SectionTitle("Acerca de")
            SettingsGroup(settings_version_row)
            // This button only changes showResetDialog through FlagStateAction. onReset itself is
            // reached only from the dialog's confirm button.
            TextButton(onClick = { FlagStateAction(showResetDialog, 0).invoke() }, modifier = Modifier.padding(top = 16.dp), content = restore_button_text)
        }
    }

    // The dialog is composed only while the flag is true, so leaving composition is what hides it.
    if (showResetDialog.value) {
        AlertDialog(
            onDismissRequest = { FlagStateAction(showResetDialog, 1).invoke() },
            title = reset_dialog_title,
            text = reset_dialog_text,
            confirmButton = { TextButton(onClick = { DismissAndInvokeAction(onReset, showResetDialog, 0).invoke() }, content = reset_confirm_text) },
            dismissButton = { TextButton(onClick = { FlagStateAction(showResetDialog, 1).invoke() }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
fun SectionTitle(text: String) {
    // primary is AccentColor under AnimeAppTheme's fixed schemes, but follows the wallpaper when
    // dynamic colour is on.
    Text(text, modifier = Modifier.padding(top = 16.dp, bottom = 8.dp), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
}

@Composable
fun SettingsGroup(content: @Composable ColumnScope.() -> Unit) {
    Surface(shape = RoundedCornerShape(12.dp), color = Color.White.copy(alpha = 0.06f), modifier = Modifier.fillMaxWidth()) {
        Column(content = content)
    }
}

/** An icon, a title and an optional subtitle; the row is clickable only with an onClick. */
@Composable
fun SettingsRow(icon: ImageVector, title: String, subtitle: String? = null, onClick: (() -> Unit)? = null) {
    // clickable is added only with an onClick and sits before padding, so the whole row, padding
    // included, takes the tap and shows the ripple.
    Row(
        modifier = Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = Color.Gray)
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(title)
            if (subtitle != null) Text(subtitle, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/*
 * Fills the guest OutlinedButton on the login screen. As a RowScope extension, it lays out the
 * icon, the spacer and the text side by side in the button's row. Both tints come from the shared
 * themeColor through copy, which changes only alpha, so any change to themeColor moves both.
 * FontWeight.Thin sets its text lighter than the login button's label, which uses the default
 * weight.
 */
package com.example.animeapp.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.animeapp.R
import com.example.animeapp.ui.theme.themeColor

/**
 * Guest button content: a 20dp person icon, an 8dp gap, then the label. The icon uses themeColor at
 * 0.8 alpha and the text at 0.9. contentDescription is null because the label beside it already
 * names the action.
 */
internal object GuestButtonContent {
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.Filled.Person,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = themeColor.copy(alpha = 0.8f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.login_demo_btn),
            color = themeColor.copy(alpha = 0.9f),
            fontWeight = FontWeight.Thin
        )
    }
}

/*
 * Button content that loginScreen shows in sign-in mode, the counterpart of
 * CreateAccountButtonLabel. Unlike that label, it colors its text with themeColor instead of the
 * default content color.
 */
package com.example.animeapp.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.animeapp.R
import com.example.animeapp.ui.theme.themeColor

/**
 * Login button label, drawn in the full-opacity themeColor.
 */
internal object LoginButtonLabel {
    @Composable
    fun RowScope.Content() {
        Text(text = stringResource(R.string.login_btn), color = themeColor)
    }
}

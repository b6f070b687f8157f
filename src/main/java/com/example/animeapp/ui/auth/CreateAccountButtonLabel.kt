/*
 * Button content that loginScreen shows while in sign-up mode. As a RowScope extension, it can
 * only be called inside a Row-based slot such as a Button's content.
 */
package com.example.animeapp.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.animeapp.R

/**
 * Create-account button label, using the default text color.
 */
internal object CreateAccountButtonLabel {
    @Composable
    fun RowScope.Content() {
        Text(text = stringResource(R.string.create_account_btn))
    }
}

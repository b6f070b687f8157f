/*
 * Reads the password label string resource on each composition, matching EmailFieldLabel in form.
 */
package com.example.animeapp.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.animeapp.R

/**
 * Label text for the password input, from password_label.
 */
internal object PasswordFieldLabel {
    @Composable
    fun Content() {
        Text(text = stringResource(R.string.password_label))
    }
}

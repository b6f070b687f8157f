/*
 * Reads the email label string resource on each composition, so the label follows the current
 * configuration's language.
 */
package com.example.animeapp.ui.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.animeapp.R

/**
 * Label text for the email input, from email_label.
 */
internal object EmailFieldLabel {
    @Composable
    fun Content() {
        Text(text = stringResource(R.string.email_label))
    }
}

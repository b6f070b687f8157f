/*
 * Login and sign-up form driven by AuthViewModel. The form keeps its own remembered state for
 * mode, email, password and password visibility. The view model reports progress through
 * authState: Loading disables submit, Error shows its message, and Success triggers
 * onLoginSuccess. authTextField is the shared single-line field with a leading icon, used for both
 * inputs.
 */
package com.example.animeapp.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.animeapp.R

// Sign in, or sign up after the toggle; the guest button skips the account.
@Composable
fun loginScreen(onLoginSuccess: () -> Unit, onGuestClick: () -> Unit, viewModel: AuthViewModel) {
    // remember keeps these values across recomposition but not when the activity is recreated, so
    // the typed text and the mode reset then.
    val isSignUp = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val authState by viewModel.authState.collectAsStateWithLifecycle()
    // Keyed on authState, the effect restarts whenever the state value changes and calls
    // onLoginSuccess each time a Success value arrives. Recompositions that keep the same value do
    // not call it again.
    LaunchedEffect(authState) { if (authState is AuthState.Success) onLoginSuccess() }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The field always displays email.value, so typed text appears only once the change
        // handler has written it into that state.
        authTextField(email.value, { AuthStateSetter(email, 0)(it) }, stringResource(R.string.email_label), Icons.Filled.Email)
        authTextField(
            password.value, { AuthStateSetter(password, 1)(it) }, stringResource(R.string.password_label), Icons.Filled.Lock,
            trailingIcon = {
                IconButton(onClick = { ToggleFlagAction(passwordVisible, 2).invoke() }) {
                    // The icon swaps with the flag: VisibilityOff while the password is shown,
                    // Visibility while it is masked.
                    Icon(if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null)
                }
            },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation()
        )
        (authState as? AuthState.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error, maxLines = 3, overflow = TextOverflow.Ellipsis) }
        // The submit action is handed the MutableState holders, not snapshots of their values.
        // Submit is disabled only while authState is Loading, so a second tap cannot start another
        // request while one is in progress.
        Button(
            onClick = AuthSubmitAction(viewModel, isSignUp, email, password),
            enabled = authState !is AuthState.Loading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isSignUp.value) with(CreateAccountButtonLabel) { Content() } else with(LoginButtonLabel) { Content() }
        }
        // The toggle's text always names the mode opposite to the current one.
        TextButton(onClick = { AuthMultiAction(viewModel, 0, isSignUp).invoke() }) {
            Text(stringResource(if (isSignUp.value) R.string.login_btn else R.string.create_account_btn))
        }
        OutlinedButton(onClick = onGuestClick, modifier = Modifier.fillMaxWidth()) {
            with(GuestButtonContent) { Content() }
        }
    }
}

@Composable
fun authTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    // fillMaxWidth is chained after the caller's modifier, so fields fill the available width
    // unless that modifier has already constrained it. singleLine keeps the text on one line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        leadingIcon = { Icon(icon, null) },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        enabled = enabled,
        singleLine = true,
        modifier = modifier.fillMaxWidth()
    )
}

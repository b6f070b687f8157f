/*
 * Turns the current email and password fields into a Supabase email sign-up or sign-in call,
 * chosen by the sign-up flag, and reports the outcome through the view model's auth state. Each
 * call launches a coroutine in the view model's scope that sets Loading and then replaces it with
 * Success or Error. Sign-up counts as Success only when the client holds a session afterwards.
 */
package com.example.animeapp.ui.auth

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.gotrue.providers.builtin.Email
import kotlinx.coroutines.launch

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected.
 * It holds the Compose state objects rather than their values, so each invocation reads whatever
 * the fields contain at that moment.
 */
class AuthSubmitAction(
    private val viewModel: AuthViewModel,
    private val isSignUpState: MutableState<Boolean>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Both values are read before launching, so the request uses the input as it was at the
        // call even if the fields change while it runs.
        val e = emailState.value
        val p = passwordState.value
        if (isSignUpState.value) {
            Log.d("AuthViewModel", "Attempting signUp for $e")
            viewModel.viewModelScope.launch {
                // Loading is set inside the coroutine before the network call, so observers see it
                // until one of the branches below overwrites it.
                viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Loading.LOADING
                try {
                    val result =
                        SupabaseClient.client.auth.signUpWith(Email) { email = e; password = p }
                    // If the session is still null after sign-up, the result is Error with a prompt to
                    // confirm the email, not Success.
                    val isConfirmed = SupabaseClient.client.auth.currentSessionOrNull() != null
                    if (isConfirmed) {
                        Log.d("AuthViewModel", "SignUp Success: $result")
                        viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Success.SUCCESS
                    } else {
                        Log.d("AuthViewModel", "SignUp requires email confirmation")
                        viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Error(
                            "Revisa tu correo para confirmar tu " +
                                    "cuenta antes de iniciar sesión."
                        )
                    }
                } catch (err: Exception) {
                    Log.e("AuthViewModel", "SignUp Error", err)
                    // When the exception has no localized message, a fixed Spanish text is used,
                    // so Error always carries a non-null message.
                    viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Error(
                        err.localizedMessage
                            ?: "Error al registrar"
                    )
                }
            }
        } else {
            Log.d("AuthViewModel", "Attempting signIn for $e")
            viewModel.viewModelScope.launch {
                viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Loading.LOADING
                try {
                    // Success is set only if signInWith returns without throwing; any exception
                    // goes to the catch below instead.
                    SupabaseClient.client.auth.signInWith(Email) { email = e; password = p }
                    Log.d("AuthViewModel", "SignIn Success")
                    viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Success.SUCCESS
                } catch (err: Exception) {
                    Log.e("AuthViewModel", "SignIn Error", err)
                    viewModel._authState.value = com.example.animeapp.ui.auth.AuthState.Error(
                        err.localizedMessage
                            ?: "Error al iniciar sesión"
                    )
                }
            }
        }
    }
}

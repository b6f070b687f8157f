/*
 * Holds the authentication state for the UI and exposes the auth result, a loading flag and the
 * current session as read-only StateFlows. On creation it starts two independent coroutines in
 * viewModelScope: one hands the repository's owner-id flow to SyncManager, and the other collects
 * the client's session status to update the user and the loading flag. The auth result is written
 * by AuthSubmitAction, not by this class.
 */
package com.example.animeapp.ui.auth

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.SignOutScope
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {

    /**
     * Kept internal rather than private so AuthSubmitAction can write to it. Outside the module
     * only the read-only authState is visible.
     */
    internal val _authState = MutableStateFlow<AuthState>(com.example.animeapp.ui.auth.AuthState.Idle.IDLE)
    val authState = _authState.asStateFlow()

    /**
     * Starts true, so the UI treats the session as unresolved until the first Authenticated or
     * NotAuthenticated status arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Seeded with whatever session the client holds at construction, which may be null. The
     * collector in init overwrites it on each status change.
     */
    private val _user = MutableStateFlow(SupabaseClient.client.auth.currentSessionOrNull())
    val user = _user.asStateFlow()

    init {
        // Sync on sign-in and realtime while signed in, restarted whenever the owner changes.
        viewModelScope.launch { com.example.animeapp.data.remote.SyncManager.followOwner(com.example.animeapp.data.remote.AnimeRepository().ownerIdFlow) }
        viewModelScope.launch {
            SupabaseClient.client.auth.sessionStatus.collect { status ->
                Log.d("AuthViewModel", "Session Status: $status")

                when (status) {
                    is io.github.jan.supabase.gotrue.SessionStatus.Authenticated -> {
                        _user.value = status.session
                        _isLoading.value = false
                    }
                    is io.github.jan.supabase.gotrue.SessionStatus.NotAuthenticated -> {
                        _user.value = null
                        _isLoading.value = false
                    }
                    is io.github.jan.supabase.gotrue.SessionStatus.LoadingFromStorage -> {
                        // A return to LoadingFromStorage raises the flag again but leaves _user
                        // unchanged.
                        _isLoading.value = true
                    }
                    else -> {
                        // Otros estados: sin cambios
                    }
                }
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            // Exceptions are swallowed, so the caller gets no failure signal. Any change to _user
            // comes only through the session-status collector in init.
            try {
                SupabaseClient.client.auth.signOut(SignOutScope.LOCAL)
            } catch (e: Exception) {
                // Ignore
            }
        }
    }
}

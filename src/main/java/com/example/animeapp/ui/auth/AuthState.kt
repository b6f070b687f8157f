/*
 * Models the stages of an authentication attempt: idle, loading, success, or error with a message.
 * The first three carry no data and expose one shared instance each.
 */
package com.example.animeapp.ui.auth

sealed class AuthState {
    class Idle : AuthState() {
        companion object {
            val IDLE = com.example.animeapp.ui.auth.AuthState.Idle()
        }
    }

    class Loading : AuthState() {
        companion object {
            val LOADING = com.example.animeapp.ui.auth.AuthState.Loading()
        }
    }

    class Success : AuthState() {
        companion object {
            val SUCCESS = com.example.animeapp.ui.auth.AuthState.Success()
        }
    }

    /**
     * Error is a data class, so two errors with equal messages compare equal, unlike the other
     * states.
     */
    data class Error(val message: String) : AuthState()
}

/*
 * When invoked, reads the current username from usernameState, asks the view model to update the
 * signed-in user's profile with it, and then calls onSuccess.
 */
package com.example.animeapp.ui.profile

import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth

class UpdateProfileAction(
    val viewModel: ProfileViewModel,
    val onSuccess: () -> Unit,
    val usernameState: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Read at invoke time, so the latest typed value is sent.
        val newName = usernameState.value 
        // No signed-in user skips the update.
        val userId = SupabaseClient.client.auth.currentUserOrNull()?.id ?: return
        viewModel.updateProfile(userId, newName)
        onSuccess()
    }
}

/*
 * Dispatches on mode: 0 treats the argument as a nullable Uri and uploads it as the signed-in
 * user's avatar through the ProfileViewModel held in target, while any other mode stores the
 * String argument in the MutableState held in target.
 */
package com.example.animeapp.ui.profile

import android.net.Uri
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth

class ProfileCallback(val mode: Int, val target: Any) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (mode == 0) {
             // onAvatarChange
             val uri = p1 as Uri?
             if (uri != null) {
                 val viewModel = target as ProfileViewModel
                 val userId = SupabaseClient.client.auth.currentUserOrNull()?.id
                 // A null Uri or no signed-in user makes this call do nothing.
                 if (userId != null) {
                     val context = AnimeApplication.instance
                     viewModel.uploadAvatar(userId, context, uri)
                 }
             }
        } else {
             // onUsernameChange
             val newValue = p1 as String
             (target as androidx.compose.runtime.MutableState<String>).value = newValue
        }
    }
}

/*
 * Wraps the private kuro_prefs SharedPreferences file that holds the guest-mode flag. Writes use
 * apply, so they reach disk asynchronously.
 */
package com.example.animeapp.data.local

import android.content.Context
import android.content.SharedPreferences

class PrefsManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("kuro_prefs", Context.MODE_PRIVATE)

    /**
     * Removes every key, so isGuestMode reads false afterwards.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    fun isGuestMode(): Boolean =
        prefs.getBoolean("is_guest_mode", false)

    fun setGuestMode(isGuest: Boolean) {
        prefs.edit().putBoolean("is_guest_mode", isGuest).apply()
    }
}

/*
 * Creates the app's Supabase client once, with the Auth, Postgrest, Realtime and Storage plugins,
 * and stores the auth session through PrefsSessionManager. The object is initialized on first
 * access, which is when the client is built from the URL and key settings. PrefsSessionManager
 * serializes the whole UserSession to JSON under a single key, decodes it on load and removes it
 * in deleteSession. Because apply() updates the in-memory preferences at once and writes to disk
 * in the background, a saved session survives restarts.
 */
package com.example.animeapp.data.remote

import android.content.Context
import com.example.animeapp.AnimeApplication
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.gotrue.Auth
import io.github.jan.supabase.gotrue.SessionManager
import io.github.jan.supabase.gotrue.user.UserSession
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.storage.Storage

/**
 * The app's single Supabase client. URL and anon key are settings (system properties) that
 * default to the stand-in on this machine.
 */
object SupabaseClient {
    val supabaseUrl: String = System.getProperty("animeapp.supabase.url", "http://127.0.0.1:54321")
    val supabaseKey: String = System.getProperty("animeapp.supabase.key", "local-anon-key")

    val client: io.github.jan.supabase.SupabaseClient = createSupabaseClient(supabaseUrl, supabaseKey) {
        install(Auth) { sessionManager = PrefsSessionManager() }
        install(Postgrest)
        install(Realtime)
        install(Storage)
    }
}

/** Keeps the session in the app's SharedPreferences, where the Android build of the auth client keeps it. */
private class PrefsSessionManager : SessionManager {
    /**
     * prefs is a getter, so every call looks up the preferences through AnimeApplication.instance.
     * Application.onCreate must therefore have run before the auth client touches the session.
     */
    private val prefs get() = AnimeApplication.instance.getSharedPreferences("supabase_session", Context.MODE_PRIVATE)
    override suspend fun saveSession(session: UserSession) {
        prefs.edit().putString("session", kotlinx.serialization.json.Json.encodeToString(UserSession.serializer(), session)).apply()
    }
    override suspend fun loadSession(): UserSession? =
        prefs.getString("session", null)?.let { kotlinx.serialization.json.Json.decodeFromString(UserSession.serializer(), it) }
    override suspend fun deleteSession() { prefs.edit().remove("session").apply() }
}

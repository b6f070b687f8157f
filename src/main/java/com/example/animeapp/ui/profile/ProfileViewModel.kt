/*
 * Holds the profile screen's state as StateFlows: the selected tab, the user's profiles row, a
 * signed-out flag, the session email, a loading flag and four anime lists. The init block follows
 * Supabase session status. On sign-in it publishes the email and starts a separate fetch of the
 * matching profiles row. On sign-out it clears all per-user state. updateProfile and uploadAvatar
 * write to the backend, patch the local profile only after the write succeeds, and raise the
 * loading flag around the work.
 */
package com.example.animeapp.ui.profile

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.AnimeRepository
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.SessionStatus
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.storage.storage
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel : ViewModel() {
    private val repository = AnimeRepository()

    /**
     * Starts at tab 0; selectTab stores any Int without a range check.
     */
    private val _tabIndex = MutableStateFlow(0)
    val selectedTab = _tabIndex.asStateFlow()

    fun selectTab(i: Int) {
        _tabIndex.value = i
    }

    private val _profile = MutableStateFlow<UserProfile?>(null)
    val profileFlow = _profile.asStateFlow()

    /**
     * Seeded from the current auth user so the UI has a value before sessionStatus first emits.
     */
    private val _isSignedOut = MutableStateFlow(SupabaseClient.client.auth.currentUserOrNull() == null)
    val signedOutFlow = _isSignedOut.asStateFlow()

    private val _sessionEmail = MutableStateFlow<String?>(null)
    val sessionEmailFlow = _sessionEmail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val loadingFlow = _isLoading.asStateFlow()

    /**
     * Each list is copied into an immutable list and shared with stateIn. WhileSubscribed(5000)
     * keeps the upstream running for 5 seconds after the last collector leaves, so a quick
     * resubscribe does not restart it. Collectors see an empty list until the repository emits.
     */
    val watchingAnimes: StateFlow<kotlinx.collections.immutable.ImmutableList<Anime>> = repository.getAnimesByListStatus("viendo")
        .map { it.toImmutableList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    val favoriteAnimes: StateFlow<kotlinx.collections.immutable.ImmutableList<Anime>> = repository.getAnimesByListStatus("favorito")
        .map { it.toImmutableList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    val laterAnimes: StateFlow<kotlinx.collections.immutable.ImmutableList<Anime>> = repository.getAnimesByListStatus("despues")
        .map { it.toImmutableList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    val watchedAnimes: StateFlow<kotlinx.collections.immutable.ImmutableList<Anime>> = repository.getAnimesByListStatus("visto")
        .map { it.toImmutableList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    init {
        viewModelScope.launch {
            // This collect runs for the life of viewModelScope. Statuses other than Authenticated
            // and NotAuthenticated leave the state untouched.
            SupabaseClient.client.auth.sessionStatus.collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        _isSignedOut.value = false

                        // Mostrar el email de la sesión de inmediato, sin esperar la consulta a profiles
                        _sessionEmail.value = status.session.user?.email

                        // Cargar el perfil en una coroutine separada para no bloquear
                        // el collector de sessionStatus
                        val userId = SupabaseClient.client.auth.currentUserOrNull()?.id
                            ?: return@collect
                        // A null user id skips only this emission through return@collect;
                        // collecting continues. Each Authenticated emission starts its own fetch,
                        // so fetches can overlap, and the id check below keeps only a result that
                        // matches the current user.
                        viewModelScope.launch {
                            try {
                                val fetched = SupabaseClient.client
                                    .from("profiles")
                                    .select {
                                        filter { eq("id", userId) }
                                    }
                                    .decodeList<UserProfile>()
                                    .firstOrNull()
                                // firstOrNull yields null when no row has this id; then only a
                                // warning is logged and _profile keeps its previous value.
                                if (fetched != null) {
                                    // A fetch that ends after sign-out or a user change is dropped.
                                    if (SupabaseClient.client.auth.currentUserOrNull()?.id == userId) _profile.value = fetched
                                } else {
                                    Log.w("ProfileViewModel", "No se encontró fila en profiles para el usuario $userId")
                                }
                            } catch (e: Exception) {
                                // Errors are logged and dropped, so the profile stays as it was.
                                Log.e("ProfileViewModel", "Error loading profile", e)
                            }
                        }
                    }
                    is SessionStatus.NotAuthenticated -> {
                        // Clearing these means a later sign-in never shows the previous user's
                        // profile or email.
                        _isSignedOut.value = true
                        _profile.value = null
                        _sessionEmail.value = null
                    }
                    else -> {}
                }
            }
        }
    }

    fun updateProfile(userId: String, newUsername: String) {
        viewModelScope.launch {
            // The finally block resets this flag on success and on failure alike.
            _isLoading.value = true
            try {
                SupabaseClient.client
                    .from("profiles")
                    .update({ set("username", newUsername) }) {
                        filter { eq("id", userId) }
                    }
                // Runs only after the remote update returns. With no profile loaded yet, a new
                // UserProfile is built from userId and two nulls, then given the new username.
                _profile.value = (_profile.value ?: UserProfile(userId, null, null)).copy(username = newUsername)
            } catch (e: Exception) {
                Log.e("ProfileViewModel", "Error updating username", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun uploadAvatar(userId: String, application: AnimeApplication, imageUri: Uri) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The stream is read off the main thread. openInputStream can return null, which
                // leaves bytes null and skips the upload, though the loading flag still resets.
                val bytes = withContext(Dispatchers.IO) {
                    application.contentResolver.openInputStream(imageUri)?.use { it.readBytes() }
                }
                if (bytes != null) {
                    // The name is fixed per user, so every upload targets the same path and replaces the last one.
                    val fileName = "avatar_$userId.jpg"
                    val bucket = SupabaseClient.client.storage.from("avatars")
                    // upsert = true lets the fixed file name overwrite the existing object instead
                    // of failing.
                    bucket.upload(fileName, bytes, upsert = true)
                    // El parámetro de tiempo evita que se muestre una imagen en caché
                    val publicUrl = bucket.publicUrl(fileName) + "?v=${System.currentTimeMillis()}"

                    // The stored URL carries the millisecond query value, so each upload writes a
                    // different avatar_url even though the path stays the same.
                    SupabaseClient.client
                        .from("profiles")
                        .update({ set("avatar_url", publicUrl) }) {
                            filter { eq("id", userId) }
                        }

                    // Uses the same fallback as updateProfile when no profile is loaded yet.
                    _profile.value = (_profile.value ?: UserProfile(userId, null, null)).copy(avatarUrl = publicUrl)
                }
            } catch (e: Exception) {
                // This catches failures in the read, the upload or the table update. If the upload
                // succeeds but the update fails, the row keeps its old URL and the local profile
                // is unchanged.
                Log.e("ProfileViewModel", "Error uploading avatar", e)
            } finally {
                _isLoading.value = false
            }
        }
    }
}

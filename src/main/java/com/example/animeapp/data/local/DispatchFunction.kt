/*
 * Acts as one callable object whose behaviour depends on an integer kind, with the two captured
 * values and the argument p1 cast to whatever that kind expects. Kinds 1 to 6 work with Compose
 * state, lazy list and grid scopes and a media player. Kinds 8 and 9 create a Supabase plugin and
 * prepare an authenticated request, and every other kind configures a Ktor HTTP client. A value of
 * the wrong type fails at its cast, and only kinds 3 and 8 return something other than Unit.
 */
package com.example.animeapp.data.local

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.example.animeapp.ConfigLambdas
import com.example.animeapp.ui.home.continueWatchingItemContent
import com.example.animeapp.ui.home.ContinueWatchingRowKey
import com.example.animeapp.ui.home.ContinueWatchingRowContentType
import com.example.animeapp.ui.profile.ProfileGridItemContent
import com.example.animeapp.ui.profile.ProfileGridKeyedItems
import com.example.animeapp.ui.profile.ProfileGridTypedItems
import com.example.animeapp.ui.profile.profile_grid_span
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.gotrue.Auth
import io.github.jan.supabase.gotrue.AuthenticatedSupabaseApi
import io.github.jan.supabase.network.KtorSupabaseHttpClient
import io.github.jan.supabase.plugins.SupabasePluginProvider
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import kotlin.coroutines.Continuation
import kotlinx.collections.immutable.ImmutableList

/** Single function object whose behaviour is selected by [kind]. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
class DispatchFunction(

    private val first: Any?,

    private val kind: Int,

    private val second: Any?

) : Function1<Any?, Any?> {

    /**
     * Takes its arguments in the opposite order to the primary constructor and fixes kind at 6, so
     * the function ends up in first and the list in second, where the grid branch reads them.
     */
    constructor(

        second: List<*>,

        first: Function1<*, *>

    ) : this(first, 6, second)

    override fun invoke(p1: Any?): Any? =

        when (kind) {

            // Ignores p1 and reads the sheet's visibility at the moment of the call.
            1 -> {

                // The flag is cleared only when the sheet is no longer visible; otherwise it is left unchanged.
                if (!(first as SheetState).isVisible) {

                    (second as MutableState<Boolean>).value = false

                }

                Unit

            }

            2 -> {

                val scope = p1 as LazyListScope

                val value = (first as MutableState<ImmutableList<*>>).value

                val key = ConfigLambdas(10)

                // The item count, keys, content types and content all come from the same snapshot
                // read above, so every index points into one list.
                scope.items(

                    value.size,

                    ContinueWatchingRowKey(key, value),

                    ContinueWatchingRowContentType(value),

                    continueWatchingItemContent(value, second as Context)

                )

                Unit

            }

            // Ignores p1, and each call builds a new view bound to the given player with its
            // built-in controls turned off.
            3 -> PlayerView(first as Context).apply {

                player = second as ExoPlayer

                useController = false

                setBackgroundColor(-16777216)

            }

            // Stores the speed in UI state and then applies it to the player, so both end with the
            // same value; for p1 = 1.5f, both hold 1.5.
            4 -> {

                val value = p1 as Float

                (second as MutableFloatState).floatValue = value

                (first as ExoPlayer).setPlaybackSpeed(value)

                Unit

            }

            // Sets the boolean flag to true on every call, whatever the Long is, and then stores
            // p1 in the long state.
            5 -> {

                val value = p1 as Long

                (first as MutableState<Boolean>).value = true

                (second as MutableLongState).longValue = value

                Unit

            }

            // Adds one grid item per list entry with no span function, then adds one extra item
            // after them.
            6 -> {

                val scope = p1 as LazyGridScope

                val key = ConfigLambdas(12)

                val list = second as List<*>

                scope.items(

                    list.size,

                    ProfileGridKeyedItems(key, list),

                    null,

                    ProfileGridTypedItems(list),

                    { ProfileGridItemContent(list, first as Function1<*, *>, it) }

                )

                // It is added after the list items, so it is always the last cell, even when the
                // list is empty.
                scope.item(content = profile_grid_span)

                Unit

            }

            // Passes second as the plugin's configuration and returns whatever the provider
            // creates.
            8 -> (first as SupabasePluginProvider<Any?, *>).create(

                p1 as SupabaseClient,

                second

            )

            // p1 is the request being built, first supplies the client, and second holds the
            // caller's extra configuration.
            9 -> {

                val builder = p1 as HttpRequestBuilder

                val api = first as AuthenticatedSupabaseApi

                val requestConfig = second as HttpRequestBuilder.() -> Unit

                val client = api.supabaseClient

                val manager = client.pluginManager

                // Installed Auth plugin, looked up by its key
                val auth = manager.installedPlugins["auth"] as? Auth

                // A null token comes back when no Auth plugin is installed under that key or
                // currentAccessTokenOrNull() returns null. Either way it falls back to client.supabaseKey.
                val token = auth?.currentAccessTokenOrNull()

                builder.bearerAuth(token ?: client.supabaseKey)

                // Order matters: token first, then requestConfig. Later steps see and may
                // change what earlier ones set.
                requestConfig.invoke(builder)

                Unit

            }

            else -> {

                val config = p1 as HttpClientConfig<*>

                val client = first as KtorSupabaseHttpClient

                val modifiers = second as ArrayList<(HttpClientConfig<*>) -> Unit>

                // ContentNegotiation is installed before any modifier runs, so every modifier
                // finds it already present.
                config.install(ContentNegotiation, ConfigLambdas(25) as ContentNegotiation.Config.() -> Unit)

                // Modifiers run after the built-in plugin is installed, in list order.
                for (modifier in modifiers) {

                    modifier.invoke(config)

                }

                Unit

            }

        }

}

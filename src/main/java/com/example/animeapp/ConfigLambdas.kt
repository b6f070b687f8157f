/*
 * Bundles small configuration callbacks into one (Any?) -> Any? class that picks its behaviour by
 * the id given at construction. Callers build ConfigLambdas(n), pass the receiver or element as
 * value, and cast the result. The value must have the type that branch casts to, or a
 * ClassCastException is thrown. Branches cover animation transitions, lazy list and grid keys,
 * spans and placeholder items, JSON and HTTP client settings, and serial descriptor layouts.
 */
package com.example.animeapp

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimePlaybackProgress
import com.example.animeapp.ui.episodes.ComposableSingletonsEpisodeScreen
import com.example.animeapp.ui.home.popularShimmerItemsLambda

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.supabaseJson
import io.github.jan.supabase.gotrue.admin.AdminUserBuilder
import io.github.jan.supabase.gotrue.providers.builtin.OTP
import io.github.jan.supabase.realtime.Presence
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.serialization.kotlinx.json.json

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalEncodingApi::class, SupabaseInternal::class)
class ConfigLambdas(private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (id) {
            0 -> {
                (value as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
                return Unit
            }
            1 -> {
                (value as AnimatedContentTransitionScope<*>)
                // Ids 1 to 4 are the enter, exit, pop-enter and pop-exit transitions that
                // MainScreen gives its NavHost: 150 ms fades. The scope is only cast, not used.
                return fadeIn(animationSpec = tween(150))
            }
            2 -> {
                (value as AnimatedContentTransitionScope<*>)
                return fadeOut(animationSpec = tween(150))
            }
            3 -> {
                (value as AnimatedContentTransitionScope<*>)
                return fadeIn(animationSpec = tween(150))
            }
            4 -> {
                (value as AnimatedContentTransitionScope<*>)
                return fadeOut(animationSpec = tween(150))
            }
            5 -> {
                // Integer division by 20 drops the remainder, so 45 gives 2 and any value below 20
                // gives 0.
                return (value as Int) / 20
            }
            6 -> {
                // Ids 6, 11, 12 and 14 map an anime to its Int id, so two items with the same id
                // produce the same result.
                return (value as Anime).id
            }
            7 -> {
                // Ids 7, 13, 15 and 16 each return a span of three grid cells, whatever value is
                // passed.
                return GridItemSpan(3)
            }
            8 -> {
                (value as LazyGridScope).items(12, itemContent = ComposableSingletonsEpisodeScreen.shimmerItem)
                return Unit
            }
            9 -> {
                (value as LazyListScope).items(5, itemContent = popularShimmerItemsLambda)
                return Unit
            }
            10 -> {
                // A playback progress entry yields the id of its nested anime, so the entry and
                // its anime map to the same Int.
                return (value as AnimePlaybackProgress).anime.id
            }
            11 -> {
                return (value as Anime).id
            }
            12 -> {
                return (value as Anime).id
            }
            13 -> {
                return GridItemSpan(3)
            }
            14 -> {
                return (value as Anime).id
            }
            15 -> {
                return GridItemSpan(3)
            }
            16 -> {
                return GridItemSpan(3)
            }
            17 -> {
                (value as LazyListScope)
                throw NullPointerException()
            }
            18 -> {
                (value as JsonBuilder).ignoreUnknownKeys = true
                return Unit
            }
            19 -> return Unit
            20 -> {
                val jsonBuilder = value as JsonBuilder
                jsonBuilder.ignoreUnknownKeys = true
                // With encodeDefaults false, properties still equal to their defaults are left out
                // of encoded JSON. Branch 22 sets the opposite.
                jsonBuilder.encodeDefaults = false
                return Unit
            }
            21 -> {
                (value as CustomTabsIntent.Builder)
                return Unit
            }
            22 -> {
                (value as JsonBuilder).encodeDefaults = true
                return Unit
            }
            23 -> {
                val builder = value as ClassSerialDescriptorBuilder
                val companionForSerializer = AdminUserBuilder.Companion
                val stringSerializer = String.serializer().descriptor
                // Elements are laid out in this order. Password is the only required one here, and
                // the optional ones may be missing when decoding.
                builder.element(
                    "password",
                    stringSerializer
                )
                builder.element(
                    "email",
                    stringSerializer,
                    isOptional = true
                )
                val booleanSerializer = Boolean.serializer().descriptor
                builder.element(
                    "email_confirm",
                    booleanSerializer,
                    isOptional = true
                )
                builder.element(
                    "phone",
                    stringSerializer,
                    isOptional = true
                )
                builder.element(
                    "phone_confirm",
                    booleanSerializer,
                    isOptional = true
                )
                // user_metadata is described as a free-form JSON object rather than a fixed class.
                builder.element(
                    "user_metadata",
                    JsonObject.Companion.serializer().descriptor,
                    isOptional = true
                )
                return Unit
            }
            24 -> {
                (value as OTP.Config)
                return Unit
            }
            25 -> {
                val configuration = value as ContentNegotiation.Config
                // Installs JSON content negotiation using the library's supabaseJson instance.
                configuration.json(supabaseJson)
                return Unit
            }
            26 -> {
                val builder = value as ClassSerialDescriptorBuilder
                val companionForSerializer = Presence.Companion
                // Both elements are required: a string phx_ref and a JSON object state.
                builder.element(
                    "phx_ref",
                    String.serializer().descriptor
                )
                builder.element(
                    "state",
                    JsonObject.Companion.serializer().descriptor
                )
                return Unit
            }
            27 -> {
                (value as WebSockets.Config)
                return Unit
            }
            28 -> {
                (value as HttpRequestBuilder)
                return Unit
            }
            else -> {
                val mapEntry = value as Map.Entry<*, *>
                val mapKey = mapEntry.key
                val mapValue = mapEntry.value
                // The else branch serves any id below 0 or above 28. It expects a map entry of two
                // strings and returns the key, a space, then the value's UTF-8 bytes in standard
                // Base64. For example, "a" to "hi" gives "a aGk=".
                val createString = { it: String ->
                Base64.encode(it.toByteArray(Charsets.UTF_8))
            }
                return "${mapKey as String} ${(createString)(mapValue as String)}"
            }
        }
    }
}

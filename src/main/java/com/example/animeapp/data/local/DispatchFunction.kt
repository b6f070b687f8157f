package com.example.animeapp.data.local

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.example.animeapp.ConfigLambdas
import com.example.animeapp.ui.home.HomeRowItemContent
import com.example.animeapp.ui.home.HomeRowItemsKeyed
import com.example.animeapp.ui.home.HomeRowItemsTyped
import com.example.animeapp.ui.profile.ProfileGridItemContent
import com.example.animeapp.ui.profile.ProfileGridKeyedItems
import com.example.animeapp.ui.profile.ProfileGridTypedItems
import com.example.animeapp.ui.profile.gridSpacerLambda
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.gotrue.Auth
import io.github.jan.supabase.gotrue.AuthenticatedSupabaseApi
import io.github.jan.supabase.network.KtorSupabaseHttpClient
import io.github.jan.supabase.plugins.SupabasePluginProvider
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.a
import kotlin.coroutines.Continuation
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.android.HandlerContext

/** Single function object whose behaviour is selected by [kind]. */
@Suppress("UNCHECKED_CAST")
class DispatchFunction(

    private val first: Any?,

    private val kind: Int,

    private val second: Any?

) : Function1<Any?, Any?> {

    /**
     * Always selects kind 6, the profile grid builder. The list becomes second and the function
     * becomes first.
     */
    constructor(

        second: List<*>,

        first: Function1<*, *>

    ) : this(first, 6, second)

    /**
     * Each kind casts first, second and p1 to fixed types. A wrong pairing throws
     * ClassCastException when invoked, not when constructed.
     */
    override fun invoke(p1: Any?): Any? =

        when (kind) {

            0 -> AnimeDao_Impl.invokeReplaceRecentAnimes(

                first as AnimeDao_Impl,

                second as List<AnimeEntity>,

                p1 as Continuation<Unit>

            )

            1 -> {

                // The flag is cleared only when d() returns false; otherwise it is left unchanged.
                if (!(first as SheetState).d()) {

                    (second as MutableState<Boolean>).value = false

                }

                Unit

            }

            2 -> {

                val scope = p1 as LazyListScope

                val value = (first as MutableState<ImmutableList<*>>).value

                val key = ConfigLambdas(10)

                // The state is read once. The count, key, type and content lambdas all share that
                // snapshot, so indices stay in step even if the state changes mid-build.
                scope.items(

                    value.size,

                    HomeRowItemsKeyed(key, value),

                    HomeRowItemsTyped(value),

                    ComposableLambdaImpl(-632812321, true, HomeRowItemContent(value, second as Context))

                )

                Unit

            }

            3 -> PlayerView(first as Context).apply {

                player = second as ExoPlayer

                useController = false

                setBackgroundColor(-16777216)

            }

            4 -> {

                // The float goes into state before the player call, so state holds it even if that
                // call throws.
                val value = p1 as Float

                (second as MutableFloatState).floatValue = value

                (first as ExoPlayer).i(value)

                Unit

            }

            5 -> {

                // The flag is set before the long state changes, so readers of the long see the
                // flag already true.
                val value = p1 as Long

                (first as MutableState<Boolean>).value = true

                (second as MutableLongState).longValue = value

                Unit

            }

            6 -> {

                val scope = p1 as LazyGridScope

                val key = ConfigLambdas(12)

                val list = second as List<*>

                scope.items(

                    list.size,

                    ProfileGridKeyedItems(key, list),

                    null,

                    ProfileGridTypedItems(list),

                    ComposableLambdaImpl(699646206, true, ProfileGridItemContent(list, first as Function1<*, *>))

                )

                // One spacer item always follows the list items, even when the list is empty.
                scope.item(content = gridSpacerLambda)

                Unit

            }

            7 -> {

                (first as HandlerContext).g.removeCallbacks(second as Runnable)

                Unit

            }

            8 -> (first as SupabasePluginProvider<Any?, *>).create(

                p1 as SupabaseClient,

                second

            )

            9 -> {

                val builder = p1 as HttpRequestBuilder

                val api = first as AuthenticatedSupabaseApi

                val requestConfig = second as io.github.jan.supabase.storage.a_2

                val client = api.c

                val manager = client.f()

                // Installed Auth plugin, looked up by its key
                val auth = manager.a["auth"] as? Auth

                // A null token comes back when no Auth plugin is installed under that key or p()
                // returns null. Either way it falls back to client.a().
                val token = auth?.p()

                builder.a(token ?: client.a())

                // Order matters: token first, then requestConfig, then d. Later steps see and may
                // change what earlier ones set.
                requestConfig.invoke(builder)

                api.d?.invoke(builder)

                Unit

            }

            else -> {

                val config = p1 as HttpClientConfig<*>

                val client = first as KtorSupabaseHttpClient

                val modifiers = second as ArrayList<(HttpClientConfig<*>) -> Unit>

                config.install(DefaultRequest, io.github.jan.supabase.network.a_2(client, 0))

                config.install(ContentNegotiation, ConfigLambdas(25))

                config.install(HttpTimeout, io.github.jan.supabase.network.a_2(client, 1))

                // Modifiers run after the three built-in plugins are installed, in list order.
                for (modifier in modifiers) {

                    modifier.invoke(config)

                }

                Unit

            }

        }

}

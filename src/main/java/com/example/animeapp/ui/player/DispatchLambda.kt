/*
 * Routes each invoke call to one of several unrelated actions chosen by kind, casting target and
 * the argument p to the types that branch expects. The branches act on a media player, a search
 * view model, auth config defaults, outgoing HTTP request builders and serialization descriptors.
 * Kinds 6 and 8 return a string, and the rest hand back whatever their last call yields. If a kind
 * is paired with the wrong target or argument type, the first cast throws ClassCastException, so
 * whoever creates an instance must choose kind and target together.
 */
package com.example.animeapp.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.ui.search.SearchViewModel
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.gotrue.providers.ExternalAuthConfig
import io.github.jan.supabase.gotrue.providers.ExternalAuthConfigDefaults
import io.github.jan.supabase.postgrest.query.Returning
import io.github.jan.supabase.postgrest.request.PostgrestRequest
import io.github.jan.supabase.storage.Storage
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.ParametersImpl
import io.ktor.http.contentType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class, SupabaseInternal::class)
@Suppress("ktlint:standard:function-naming")
class DispatchLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 8 falls through to the else branch instead of failing.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            (target as ExoPlayer).seekTo(p as Long)
        }
        // A non-null genre clears the free-text query, while passing null clears the genre and
        // leaves the query as it was.
        1 -> {
            (target as SearchViewModel).selectedGenre.value = p as String?
            if (p != null) target.searchQuery.value = ""
            Unit
        }
        2 -> {
            val defaults = p as ExternalAuthConfigDefaults
            val config = target as ExternalAuthConfig
            // Scopes and query params from the config are added on top of whatever the defaults
            // already hold, and putAll overwrites any default that shares a key.
            defaults.scopes.addAll(config.scopes)
            defaults.queryParams.putAll(config.queryParams)
        }
        3 -> {
            val builder = p as HttpRequestBuilder
            val request = target as PostgrestRequest
            builder.method = request.method
            builder.contentType(ContentType.Application.Json)
            // Request headers are copied first so that the Prefer value set next replaces any
            // Prefer among them; a prefer list of "return=representation" and "count=exact" is
            // sent as "return=representation,count=exact".
            builder.headers.appendAll(request.headers)
            builder.headers.set(
                "Prefer",
                request.prefer.joinToString(",")
            )
            val parameters = builder.url.parameters
            // Each URL parameter carries exactly one value, wrapped as a one-item list.
            parameters.appendAll(
                ParametersImpl(
                    request.urlParams.mapValues { entry -> listOf(entry.value) }
                )
            )
            if (request.returning is Returning.Representation) {
                parameters.append("select", (request.returning as Returning.Representation).columns.value)
            }
            val element: JsonElement? = request.body
            if (element != null) {
                builder.setBody(element)
            }
            // A blank schema sends no profile header; otherwise a method other than GET or HEAD
            // names the schema in Content-Profile, and GET or HEAD names it in Accept-Profile.
            if (!request.schema.isBlank()) {
                val method = builder.method
                if (method != HttpMethod.Get && method != HttpMethod.Head) {
                    builder.header("Content-Profile", request.schema)
                } else {
                    builder.header("Accept-Profile", request.schema)
                }
            }
            Unit
        }
        4 -> {
            val builder = p as HttpRequestBuilder
            val storage = target as Storage
            val configuration = HttpTimeout.HttpTimeoutCapabilityConfiguration()
            val timeoutMillis = storage.config.transferTimeout.inWholeMilliseconds
            // A transfer timeout of 2 minutes becomes a request timeout of 120000 ms, set on this
            // request only.
            configuration.requestTimeoutMillis = timeoutMillis
            builder.setCapability(HttpTimeout, configuration)
            Unit
        }
        5 -> {
            val builder = p as ClassSerialDescriptorBuilder
            builder.element("type", String.serializer().descriptor)
            // For a base class named Anime, the value element's descriptor is named
            // "kotlinx.serialization.Polymorphic<Anime>".
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (target as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
            )
            builder.annotations = emptyList()
            Unit
        }
        6 -> {
            val index = p as Int
            val descriptor = target as SerialDescriptor
            // For index 0 of a descriptor whose first element is a String named "type", the result
            // is "type: kotlin.String".
            descriptor.getElementName(
                index
            ) + ": " + descriptor.getElementDescriptor(
                index
            ).serialName
        }
        7 -> {
            val builder = p as ClassSerialDescriptorBuilder
            // This cast only checks the target's type, and nothing from the serializer is used.
            target as KSerializer<*>
            builder.annotations = emptyList()
            Unit
        }
        8 -> {
            val index = p as Int
            val pluginGeneratedSerialDescriptor = target as SerialDescriptor
            pluginGeneratedSerialDescriptor.getElementName(
                index
            ) + ": " + pluginGeneratedSerialDescriptor.getElementDescriptor(
                index
            ).serialName
        }
        else -> {
            val builder = p as ClassSerialDescriptorBuilder
            val serializer = target as KSerializer<*>
            // The target's descriptor must have at least three elements; its elements 0, 1 and 2
            // are republished as first, second and third.
            builder.element(
                "first",
                serializer.descriptor.getElementDescriptor(0)
            )
            builder.element(
                "second",
                serializer.descriptor.getElementDescriptor(1)
            )
            builder.element(
                "third",
                serializer.descriptor.getElementDescriptor(2)
            )
            Unit
        }
    }
}

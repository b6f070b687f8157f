package com.example.animeapp.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.ui.search.SearchViewModel
import io.github.jan.supabase.gotrue.providers.ExternalAuthConfig
import io.github.jan.supabase.gotrue.providers.ExternalAuthConfigDefaults
import io.github.jan.supabase.postgrest.query.Returning
import io.github.jan.supabase.postgrest.request.PostgrestRequest
import io.github.jan.supabase.storage.StorageImpl
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.ParametersImpl
import io.ktor.http.contentType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
@Suppress("ktlint:standard:function-naming")
class DispatchLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        // Returns the result of seekTo, not Unit.
        0 -> {
            (target as ExoPlayer).seekTo(p as Long)
        }
        1 -> {
            (target as SearchViewModel).selectedGenre.value = p as String?
            if (p != null) target.searchQuery.value = ""
            Unit
        }
        2 -> {
            val defaults = p as ExternalAuthConfigDefaults
            val config = target as ExternalAuthConfig
            // Adds config's entries to the defaults without removing what the defaults already
            // hold.
            defaults.a.addAll(config.a)
            defaults.b.putAll(config.b)
        }
        3 -> {
            val builder = p as HttpRequestBuilder
            val request = target as PostgrestRequest
            builder.e(request.e())
            builder.contentType(ContentType.Application.c)
            builder.c.f(request.a())
            builder.c.j(
                "Prefer",
                request.h().joinToString(",")
            )
            val parameters = builder.a.j
            // Each query value becomes a one-element list, because ParametersImpl holds a list per
            // name.
            parameters.appendAll(
                ParametersImpl(
                    request.g().mapValues { entry -> listOf(entry.value) }
                )
            )
            if (request.j() is Returning.Representation) {
                parameters.e("select", null)
            }
            val element: JsonElement? = request.i()
            // With no JSON element, no body is set.
            if (element != null) {
                builder.setBody(element)
            }
            // A blank schema sends neither profile header.
            if (!request.f().isBlank()) {
                val method = builder.b
                // Sends Accept-Profile for the two methods compared here and Content-Profile for
                // every other method.
                if (method != HttpMethod.b && method != HttpMethod.g) {
                    builder.header("Content-Profile", request.f())
                } else {
                    builder.header("Accept-Profile", request.f())
                }
            }
            Unit
        }
        4 -> {
            val builder = p as HttpRequestBuilder
            val storage = target as StorageImpl
            val configuration = HttpTimeout.HttpTimeoutCapabilityConfiguration()
            // Whole milliseconds drop any fraction, so 1.5 ms becomes 1.
            val timeoutMillis = storage.f.a.inWholeMilliseconds
            HttpTimeout.HttpTimeoutCapabilityConfiguration.a(timeoutMillis)
            configuration.a = timeoutMillis
            builder.d(HttpTimeout.d, configuration)
            Unit
        }
        5 -> {
            val builder = p as ClassSerialDescriptorBuilder
            // "type" must come before "value", because element order sets the descriptor's
            // indices.
            builder.element("type", String.serializer().descriptor)
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (target as PolymorphicSerializer<*>).a.o() + ">",
                    SerialKind.CONTEXTUAL
                )
            )
            builder.annotations = emptyList()
            Unit
        }
        6 -> {
            val index = p as Int
            val descriptor = target as SerialDescriptorImpl
            // Produces "name: descriptor-text" for the element at index. An index out of range
            // throws.
            descriptor.f[
                index
            ] + ": " + descriptor.g[
                index
            ].a()
        }
        7 -> {
            val builder = p as ClassSerialDescriptorBuilder
            target as ObjectSerializer<*>
            builder.annotations = emptyList()
            Unit
        }
        8 -> {
            val index = p as Int
            val pluginGeneratedSerialDescriptor = target as PluginGeneratedSerialDescriptor
            pluginGeneratedSerialDescriptor.e[
                index
            ] + ": " + pluginGeneratedSerialDescriptor.i(
                index
            ).a()
        }
        else -> {
            val builder = p as ClassSerialDescriptorBuilder
            val serializer = target as TripleSerializer<*, *, *>
            builder.element(
                "first",
                serializer.a.descriptor
            )
            builder.element(
                "second",
                serializer.b.descriptor
            )
            builder.element(
                "third",
                serializer.c.descriptor
            )
            Unit
        }
    }
}

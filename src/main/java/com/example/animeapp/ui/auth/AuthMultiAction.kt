/*
 * Bundles several unrelated no-argument callbacks into one Function0, with the integer kind
 * picking the branch and target and argument cast to whatever that branch needs. The UI branches
 * do four things: flip a flag and reset the auth state, decide whether a grid is near its end,
 * open a trailer, or forward a value to a stored Function1. The remaining branches return
 * serializer descriptors or build a map from JSON names to element indices. A mismatched kind and
 * argument type fails with ClassCastException only when invoke runs.
 */
package com.example.animeapp.ui.auth

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimeRelation

import java.util.Locale

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonNamingStrategy

/**
 * Shared no-argument action; [kind] selects what is done with [target] and [argument].
 */
class AuthMultiAction(
    val target: Any?,
    val kind: Int,
    val argument: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        // Any kind outside 0 to 7 falls to the JSON-name branch, so its casts apply to every
        // unknown kind.
        when (kind) {
            0 -> {
                val state = argument as MutableState<Boolean>
                // Flips the flag first, then puts the view model's auth state back to Idle.IDLE
                // whichever way the flag went.
                state.value = !state.value
                (target as AuthViewModel)._authState.value = AuthState.Idle.IDLE
                return Unit
            }

            1 -> {
                val listState = target as LazyGridState
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                // With no visible items the index counts as 0, so a short list passes the
                // threshold at once (total 5 gives 0 >= -4).
                val index = lastVisible?.index ?: 0
                // Returns true only while the argument flag is false; with total 40, a last
                // visible index of 31 gives 31 >= 31, true, while 30 gives false.
                val total = listState.layoutInfo.totalItemsCount
                // Near the end of the list while nothing is loading
                return if (!((argument as MutableState<*>).value as Boolean)
                    && total > 0 && index >= total - 9
                ) true else false
            }

            2 -> {
                // Sent with ACTION_VIEW, so the system chooses which installed app opens the page.
                val url = "https://www.youtube.com/watch?v=" +
                        (target as Anime).trailerId
                (argument as Context).startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                return Unit
            }

            3 -> {
                // Only the relation's id is passed to the callback, not the relation itself.
                val relation = argument as AnimeRelation
                (target as Function1<Any?, Any?>).invoke(relation.id)
                return Unit
            }

            4 -> {
                (target as Function1<Any?, Any?>).invoke(argument as String)
                return Unit
            }

            // Passes null to the stored callback first, then runs the second callback.
            5 -> {
                (target as Function1<Any?, Any?>).invoke(null)
                (argument as Function0<Any?>).invoke()
                return Unit
            }

            6 -> {
                val sealedKind = PolymorphicKind.SEALED
                val descriptors = arrayOf<SerialDescriptor>()
                val serializer = argument as SealedClassSerializer<*>
                return serializer.descriptor
            }

            7 -> {
                // Like kind 6, but accepts any KSerializer taken from target instead of argument.
                val serializer = target as KSerializer<*>
                return serializer.descriptor
            }

            else -> {
                // Insertion order follows the elements, with each element's @JsonNames aliases
                // before its derived name.
                val map = LinkedHashMap<String, Int>()
                val json = argument as Json
                val descriptor = target as SerialDescriptor
                // Lower-casing applies only to enum descriptors, and only when the Json instance
                // decodes enums case-insensitively.
                val isEnum = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                // The naming strategy is used only for class descriptors, so other kinds get no
                // derived name unless the enum rule applies.
                val nameStrategy: JsonNamingStrategy? = if (descriptor.kind == StructureKind.CLASS) json.configuration.namingStrategy else null
                for (i in 0 until descriptor.elementsCount) {
                    val annotations = descriptor.getElementAnnotations(i)
                    // singleOrNull gives null when @JsonNames is absent, so only the derived name,
                    // if any, is added.
                    val jsonNames = annotations.filterIsInstance<JsonNames>().singleOrNull()
                    // Each alternative name from @JsonNames is added, then the transformed name;
                    // the latter is skipped when it comes out null.
                    val lowerCased = if (isEnum) {
                        // Case-insensitive enums are matched by their lower-case names
                        descriptor.getElementName(i)
                            .lowercase(Locale.ROOT)
                    } else {
                        // With no strategy this is null, so a class property without aliases adds
                        // no entry.
                        nameStrategy?.serialNameForJson(descriptor, i, descriptor.getElementName(i))
                    }
                    (jsonNames?.names.orEmpty().asList() + listOfNotNull(lowerCased)).forEach {
                        val suffix = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                        // For example, @JsonNames("title") on element 0 plus a derived name
                        // "title" for element 1 throws on the second put, naming both elements.
                        if (map.containsKey(it)) {
                            throw SerializationException("The suggested name '$it' for $suffix ${descriptor.getElementName(i)} " +
                                "is already one of the names for $suffix ${descriptor.getElementName(map.getValue(it))} in $descriptor")
                        }
                        // Values are element indices, so several names can map to one element.
                        map[it] = i
                    }
                }
                // Returns the shared empty map instead of the empty LinkedHashMap when no names
                // were collected.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }
}

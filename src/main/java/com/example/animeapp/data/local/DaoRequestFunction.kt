package com.example.animeapp.data.local

import io.github.jan.supabase.gotrue.AuthenticatedSupabaseApi
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.a
import kotlin.coroutines.Continuation

/** Function object for DAO transactions and authenticated raw requests, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
class DaoRequestFunction private constructor(

    private val kind: Int,

    private val first: Any?,

    private val second: String,

    private val third: Any?

) : Function1<Any?, Any?> {



    /**
     * The caller must pass kind 0, 1 or 2. Any other value reaches the raw request branch, whose
     * casts do not fit a DAO and list.
     */
    constructor(

        first: AnimeDao_Impl,

        second: String,

        third: List<*>,

        kind: Int

    ) : this(kind, first, second, third)



    /**
     * Always selects kind 3, the authenticated raw request.
     */
    constructor(

        second: String,

        first: Function1<*, *>,

        third: AuthenticatedSupabaseApi

    ) : this(3, first, second, third)



    override fun invoke(p1: Any?): Any? =

        when (kind) {

            0 -> AnimeDao_Impl.invokeRefreshCategoria(

                first as AnimeDao_Impl,

                second,

                third as List<AnimeEntity>,

                p1 as Continuation<Unit>

            )



            1 -> AnimeDao_Impl.invokeReplacePlaybackProgressForOwner(

                first as AnimeDao_Impl,

                second,

                third as List<PlaybackProgressDto>,

                p1 as Continuation<Unit>

            )



            2 -> AnimeDao_Impl.invokeReplaceUserListsForOwner(

                first as AnimeDao_Impl,

                second,

                third as List<UserListItemDto>,

                p1 as Continuation<Unit>

            )



            else -> {

                val builder = p1 as HttpRequestBuilder

                val request = first as (HttpRequestBuilder) -> Unit

                val api = third as AuthenticatedSupabaseApi

                // second is applied before the caller's lambda runs, and d runs last, so each
                // later step sees what the earlier ones set.
                builder.a(second)

                request(builder)

                api.d?.invoke(builder)

                Unit

            }

        }

}

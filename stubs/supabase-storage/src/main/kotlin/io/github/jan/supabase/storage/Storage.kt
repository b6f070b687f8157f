// Stands in for supabase storage-kt 2.x (package io.github.jan.supabase.storage), which Maven Central does not
// serve. Only the members the app calls: the Storage plugin for createSupabaseClient, storage.from(bucket),
// upload (upsert replaces an existing object) and publicUrl. Uploads are real HTTP requests to
// <supabase url>/storage/v1/object/<bucket>/<path> through the client's ktor httpClient, carrying the
// apikey and the signed-in user's bearer token.
package io.github.jan.supabase.storage

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnknownRestException
import io.github.jan.supabase.gotrue.authenticatedSupabaseApi
import io.github.jan.supabase.logging.SupabaseLogger
import io.github.jan.supabase.plugins.MainConfig
import io.github.jan.supabase.plugins.MainPlugin
import io.github.jan.supabase.plugins.SupabasePluginProvider
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.defaultForFilePath
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Registers a storage plugin whose buckets upload through the client's authenticated API and build
 * public URLs.
 */
@OptIn(SupabaseInternal::class)
class Storage(override val config: Config, override val supabaseClient: SupabaseClient) : MainPlugin<Storage.Config> {

    /**
     * transferTimeout is stored but never applied, whereas storage-kt uses it as the upload and
     * download timeout.
     */
    class Config(var transferTimeout: Duration = 120.seconds) : MainConfig()

    override val apiVersion: Int = 1
    override val pluginKey: String = key
    internal val api = supabaseClient.authenticatedSupabaseApi(this)

    fun from(bucketId: String): BucketApi = BucketApi(bucketId, this)

    /**
     * Every error becomes an UnknownRestException holding the raw body, whereas storage-kt picks a
     * RestException subtype by status.
     */
    override suspend fun parseErrorResponse(response: HttpResponse): RestException =
        UnknownRestException(response.bodyAsText(), response)

    companion object : SupabasePluginProvider<Config, Storage> {
        override val key: String = "storage"
        override val logger: SupabaseLogger = SupabaseClient.createLogger("Supabase-Storage")
        override fun createConfig(init: Config.() -> Unit): Config = Config().apply(init)
        override fun create(supabaseClient: SupabaseClient, config: Config): Storage = Storage(config, supabaseClient)
    }
}

class BucketApi(val bucketId: String, private val storage: Storage) {

    /** Uploads [data] to [path]; with [upsert] an object already there is replaced. Returns the object key. */
    suspend fun upload(path: String, data: ByteArray, upsert: Boolean = false): String {
        storage.api.post("object/$bucketId/$path") {
            header("x-upsert", upsert.toString())
            contentType(ContentType.defaultForFilePath(path))
            setBody(data)
        }
        return "$bucketId/$path"
    }

    /** The URL a public bucket serves [path] at. */
    fun publicUrl(path: String): String = storage.resolveUrl("object/public/$bucketId/$path")
}

val SupabaseClient.storage: Storage
    get() = pluginManager.getPlugin(Storage)

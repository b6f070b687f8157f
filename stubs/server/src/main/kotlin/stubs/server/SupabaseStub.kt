// Stand-in for a Supabase project on this machine (one port): Auth /auth/v1, PostgREST /rest/v1 (subset),
// Storage /storage/v1 (bucket avatars) and Realtime /realtime/v1/websocket (Phoenix v1 JSON, postgres_changes),
// speaking the wire formats supabase-kt 2.6.1 sends and expects. Tables live in memory (Db), seeded from a JSON file.
package stubs.server

import io.ktor.http.*
import io.ktor.server.application.*
import io.ktor.server.cio.*
import io.ktor.server.engine.*
import io.ktor.server.request.*
import io.ktor.server.response.*
import io.ktor.server.routing.*
import io.ktor.server.websocket.*
import io.ktor.websocket.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*
import java.io.File
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Runs one Ktor CIO server that answers supabase-kt's Auth, PostgREST, Storage and Realtime calls
 * from in-memory state: Db holds the tables, Auth turns bearer tokens into a Uid, and storage maps
 * bucket and path to bytes. Db reports every committed write to broadcast, which pushes it over
 * each open websocket to the channels whose postgres_changes entries match. start must run before
 * any use, and reset empties all state without stopping the server.
 */
class SupabaseServer(seedFile: File? = File(System.getProperty("stub.seed", "stubs/server/seed/animes_global.json")),
                     secret: String = System.getProperty("stub.jwtSecret", "supabase-stub-secret-0123456789abcdef")) {
    val db = Db(seedFile)
    val auth = Auth(db, secret)
    /** bucket → path → (content type, bytes); bucket avatars is public */
    val storage = mutableMapOf<String, MutableMap<String, Pair<String, ByteArray>>>("avatars" to mutableMapOf())
    private val sockets = CopyOnWriteArrayList<Socket>()
    private val joinIds = AtomicLong()
    private var engine: ApplicationEngine? = null

    init { db.listener = ::broadcast }

    fun reset() { db.reset(); auth.reset(); synchronized(storage) { storage.values.forEach { it.clear() } } }

    fun start(port: Int, host: String = "127.0.0.1"): Int {
        val e = embeddedServer(CIO, port = port, host = host) { install(WebSockets); routing { auth(); rest(); storage(); realtime() } }
        e.start(wait = false); engine = e
        return runBlocking { e.resolvedConnectors().first().port }
    }

    fun stop() { engine?.stop(100, 1000); engine = null; sockets.clear() }

    /**
     * Only the Authorization bearer is read; no route here checks the apikey header, whereas the
     * Supabase API gateway rejects requests that lack a valid key.
     */
    private fun ApplicationCall.uid() = auth.uid(request.header(HttpHeaders.Authorization)?.removePrefix("Bearer ")?.trim())

    private suspend fun ApplicationCall.json(status: Int, body: JsonElement) =
        respondText(body.toString(), ContentType.Application.Json, HttpStatusCode.fromValue(status))

    private suspend fun ApplicationCall.guard(block: suspend () -> Unit) =
        try { block() } catch (e: ApiError) { json(e.status, e.body) }
        catch (e: Exception) { json(400, buildJsonObject { put("code", "PGRST100"); put("message", e.toString()) }) }

    private suspend fun ApplicationCall.body(): JsonElement = receiveText().let { if (it.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(it) }

    private fun JsonElement.str(k: String) = (this as? JsonObject)?.get(k)?.jsonPrimitive?.contentOrNull

    // ---- Auth ----

    private fun Route.auth() = route("/auth/v1") {
        post("/signup") { call.guard { val b = call.body(); call.json(200, auth.signup(b.str("email"), b.str("password"))) } }
        post("/token") {
            call.guard {
                val b = call.body()
                // Other grant types that GoTrue accepts, such as pkce or id_token, end here as a
                // 400.
                when (val g = call.request.queryParameters["grant_type"]) {
                    "password" -> call.json(200, auth.password(b.str("email"), b.str("password")))
                    "refresh_token" -> call.json(200, auth.refresh(b.str("refresh_token")))
                    else -> throw Auth.authError(400, "validation_failed", "unsupported_grant_type: $g")
                }
            }
        }
        post("/logout") { call.guard { auth.logout(call.uid()); call.respond(HttpStatusCode.NoContent) } }
        get("/user") { call.guard { call.json(200, auth.user(call.uid())) } }
    }

    // ---- PostgREST ----

    private fun ApplicationCall.prefer() =
        request.headers.getAll("Prefer").orEmpty().flatMap { it.split(',') }.map { it.trim() }.toSet()

    private fun ApplicationCall.params() = request.queryParameters.entries().flatMap { (k, vs) -> vs.map { k to it } }

    private suspend fun ApplicationCall.rows(status: Int, rows: List<JsonObject>, extra: Pair<Int, Int>? = null) {
        extra?.let { (start, total) ->
            val range = if (rows.isEmpty()) "*" else "$start-${start + rows.size - 1}"
            response.header("Content-Range", "$range/" + if ("count=exact" in prefer()) total else "*")
        }
        if (request.header(HttpHeaders.Accept)?.contains("vnd.pgrst.object") == true) {
            if (rows.size != 1) throw pgError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned")
            json(status, rows[0])
        } else json(status, JsonArray(rows))
    }

    private suspend fun ApplicationCall.written(status: Int, t: Table, rows: List<JsonObject>) =
        if ("return=representation" in prefer()) rows(status, db.project(t, rows, request.queryParameters["select"]))
        else respond(HttpStatusCode.fromValue(if (status == 200) 204 else status))

    private fun Route.rest() = route("/rest/v1/{table}") {
        get {
            call.guard {
                val t = db.table(call.parameters["table"]!!)
                val range = call.request.header("Range")?.let { Regex("(\\d+)-(\\d*)").find(it) }?.destructured?.let { (a, b) -> a.toInt() to b.toIntOrNull() }
                val (rows, total) = db.select(t, call.params(), call.uid(), range)
                call.rows(200, rows, (call.request.queryParameters["offset"]?.toInt() ?: range?.first ?: 0) to total)
            }
        }
        post {
            call.guard {
                val t = db.table(call.parameters["table"]!!)
                val body = call.body().let { if (it is JsonArray) it.map { r -> r.jsonObject } else listOf(it.jsonObject) }
                val p = call.prefer()
                val q = call.request.queryParameters
                val rows = db.upsert(t, body, q["on_conflict"]?.split(',')?.map { it.trim() }, "resolution=merge-duplicates" in p,
                    "resolution=ignore-duplicates" in p, call.uid(), q["columns"]?.split(',')?.map { it.trim().trim('"') })
                call.written(201, t, rows)
            }
        }
        patch { call.guard { val t = db.table(call.parameters["table"]!!); call.written(200, t, db.update(t, call.params(), call.body().jsonObject, call.uid())) } }
        delete { call.guard { val t = db.table(call.parameters["table"]!!); call.written(200, t, db.delete(t, call.params(), call.uid())) } }
    }

    // ---- Storage ----

    private fun Route.storage() = route("/storage/v1/object") {
        // Uploads check no token or policy, so any caller may write any object, whereas Supabase
        // Storage refuses writes that its row-level policies on storage.objects do not allow.
        suspend fun ApplicationCall.upload() = guard {
            val bucket = parameters["bucket"]!!; val path = parameters.getAll("path")!!.joinToString("/")
            val files = synchronized(storage) { storage[bucket] } ?: throw ApiError(404, storageError("404", "Bucket not found", "Bucket not found"))
            val bytes = receive<ByteArray>()
            val upsert = request.header("x-upsert") == "true" || request.httpMethod == HttpMethod.Put
            synchronized(storage) {
                if (!upsert && path in files) throw ApiError(409, storageError("409", "Duplicate", "The resource already exists"))
                files[path] = (request.contentType().takeIf { it != ContentType.Any }?.toString() ?: "application/octet-stream") to bytes
            }
            json(200, buildJsonObject { put("Key", "$bucket/$path") })
        }
        suspend fun ApplicationCall.download() {
            val file = synchronized(storage) { storage[parameters["bucket"]]?.get(parameters.getAll("path")!!.joinToString("/")) }
            if (file == null) json(404, storageError("404", "not_found", "Object not found"))
            else respondBytes(file.second, ContentType.parse(file.first))
        }
        post("/{bucket}/{path...}") { call.upload() }
        put("/{bucket}/{path...}") { call.upload() }
        get("/public/{bucket}/{path...}") { call.download() }
        get("/authenticated/{bucket}/{path...}") { call.download() }
    }

    private fun storageError(code: String, error: String, message: String) =
        buildJsonObject { put("statusCode", code); put("error", error); put("message", message) }

    // ---- Realtime (Phoenix v1 JSON) ----

    private class Joined(val topic: String, var uid: Uid, val changes: List<JsonObject>)
    private inner class Socket(val out: Channel<String>) { val channels = CopyOnWriteArrayList<Joined>() }

    private fun msg(topic: String, event: String, payload: JsonObject, ref: String?) = buildJsonObject {
        put("topic", topic); put("event", event); put("payload", payload); put("ref", ref)
    }.toString()

    private fun ok(response: JsonObject) = buildJsonObject { put("status", "ok"); put("response", response) }

    private fun Route.realtime() = webSocket("/realtime/v1/websocket") {
        val socket = Socket(Channel(Channel.UNLIMITED)); sockets += socket
        val writer = launch { for (text in socket.out) send(Frame.Text(text)) }
        try {
            for (frame in incoming) {
                if (frame !is Frame.Text) continue
                val m = Json.parseToJsonElement(frame.readText()).jsonObject
                val topic = m.str("topic") ?: continue
                val ref = m.str("ref")
                val payload = m["payload"] as? JsonObject ?: JsonObject(emptyMap())
                // Broadcast and presence events only get an ok reply and are never passed to other
                // sockets, whereas Supabase Realtime relays them to everyone joined to the topic.
                when (m.str("event")) {
                    "heartbeat" -> socket.out.send(msg(topic, "phx_reply", ok(JsonObject(emptyMap())), ref))
                    "phx_join" -> {
                        val requested = payload["config"]?.jsonObject?.get("postgres_changes")?.jsonArray.orEmpty()
                        val changes = requested.map { JsonObject(it.jsonObject + ("id" to JsonPrimitive(joinIds.incrementAndGet()))) }
                        socket.channels.removeAll { it.topic == topic }
                        socket.channels += Joined(topic, auth.uid(payload.str("access_token")), changes)
                        // No system message follows the join reply, unlike Supabase Realtime,
                        // which confirms a postgres_changes subscription with one.
                        socket.out.send(msg(topic, "phx_reply", ok(buildJsonObject { put("postgres_changes", JsonArray(changes)) }), ref))
                    }
                    "access_token" -> socket.channels.filter { it.topic == topic }.forEach { it.uid = auth.uid(payload.str("access_token")) }
                    "phx_leave" -> {
                        socket.channels.removeAll { it.topic == topic }
                        socket.out.send(msg(topic, "phx_reply", ok(JsonObject(emptyMap())), ref))
                    }
                    else -> if (ref != null) socket.out.send(msg(topic, "phx_reply", ok(JsonObject(emptyMap())), ref))
                }
            }
        } finally { sockets -= socket; socket.out.close(); writer.cancel() }
    }

    /** Sends a committed change to every joined channel whose postgres_changes entry matches table, event and filter. */
    private fun broadcast(c: Change) {
        val row = c.record ?: c.old!!
        val data = buildJsonObject {
            put("schema", "public"); put("table", c.table.name); put("commit_timestamp", Instant.now().toString()); put("type", c.type)
            put("errors", JsonNull)
            c.record?.let { put("record", it) }
            c.old?.let { old -> put("old_record", JsonObject(c.table.pk.associateWith { old[it] ?: JsonNull })) }
            putJsonArray("columns") { c.table.columns.forEach { (n, t) -> addJsonObject { put("name", n); put("type", t) } } }
        }
        for (s in sockets) for (ch in s.channels) {
            if (!db.visible(c.table, row, ch.uid)) continue
            val ids = ch.changes.filter { e ->
                val event = e.str("event") ?: "*"
                val filter = e.str("filter")
                e.str("schema").let { it == null || it == "public" || it == "*" } && e.str("table").let { it == null || it == "*" || it == c.table.name } &&
                    (event == "*" || event == c.type) &&
                    (filter == null || filter.split('=', limit = 2).let { (col, expr) -> Db.test(row[col], expr) == true })
            }.map { it["id"]!! }
            if (ids.isNotEmpty()) s.out.trySend(msg(ch.topic, "postgres_changes", buildJsonObject { put("ids", JsonArray(ids)); put("data", data) }, null))
        }
    }
}

private operator fun JsonObject.plus(p: Pair<String, JsonElement>) = JsonObject(this.toMap() + p)

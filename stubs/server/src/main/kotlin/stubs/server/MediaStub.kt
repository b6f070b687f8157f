// Stand-in for the streaming servers the player calls and for the Telegram Bot API:
//  GET  /<animeId>/<episode>/<S|L>                      the episode video (a placeholder MP4, byte ranges honoured)
//  GET  /subtitles/<segment>                            WebVTT subtitles for that segment
//  GET  /api/download/qualities-multilang/<segment>     {"sub":[labels],"latino":[labels]}, empty list = language not served
//  POST /bot<token>/sendMessage                         Telegram sendMessage; every message is recorded in [messages]
package stubs.server

import io.ktor.http.*
import io.ktor.server.application.*
import io.ktor.server.cio.*
import io.ktor.server.engine.*
import io.ktor.server.request.*
import io.ktor.server.response.*
import io.ktor.server.routing.*
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*
import java.io.File
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Serves a placeholder video, fixed WebVTT subtitles and per-language quality lists, and answers
 * Telegram sendMessage, recording each request in hits or messages for tests to read; reset()
 * restores the default languages, qualities and token between tests. Unlike Telegram, any bot
 * token is accepted while botToken is null, and parse_mode is stored without parsing the text, so
 * markup that Telegram would reject with a 400 still succeeds here.
 */
class MediaServer(private val video: File = File(System.getProperty("stub.video", "stubs/server/media/placeholder.mp4"))) {
    data class Hit(val path: String, val range: String?, val status: Int)
    data class Message(val token: String, val chatId: String?, val text: String?, val parseMode: String?)

    /** Languages this server holds videos for ("S" subtitled, "L" latino); the qualities lookup reports the same. */
    val languages: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf("S", "L"))
    /** Quality labels offered for each served language. */
    @Volatile var qualities = listOf("720p")
    /** If set, only this bot token is accepted (401 otherwise), like Telegram for an unknown token. */
    @Volatile var botToken: String? = null
    /** Every video/subtitle/qualities request, in order. */
    val hits = CopyOnWriteArrayList<Hit>()
    /** Every sendMessage received, in order. */
    val messages = CopyOnWriteArrayList<Message>()
    private val messageIds = AtomicLong()
    private var engine: ApplicationEngine? = null

    fun reset() { hits.clear(); messages.clear(); languages.clear(); languages += listOf("S", "L"); qualities = listOf("720p"); botToken = null }

    fun start(port: Int, host: String = "127.0.0.1"): Int {
        val e = embeddedServer(CIO, port = port, host = host) {
            routing {
                get("/{anime}/{episode}/{lang}") { call.video() }
                get("/subtitles/{segment...}") { call.subtitles() }
                get("/api/download/qualities-multilang/{segment...}") { call.qualities() }
                post("/{bot}/sendMessage") { call.sendMessage() }
            }
        }
        e.start(wait = false); engine = e
        return runBlocking { e.resolvedConnectors().first().port }
    }

    fun stop() { engine?.stop(100, 1000); engine = null }

    private suspend fun ApplicationCall.video() {
        val lang = parameters["lang"]!!
        val range = request.header(HttpHeaders.Range)
        if (parameters["anime"]!!.toIntOrNull() == null || parameters["episode"]!!.toIntOrNull() == null || lang !in languages || !video.isFile) {
            hits += Hit(request.path(), range, 404); respond(HttpStatusCode.NotFound); return
        }
        val size = video.length()
        var start = 0L; var end = size - 1
        val m = range?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        response.header(HttpHeaders.AcceptRanges, "bytes")
        if (m != null) {
            val (a, b) = m.destructured
            if (a.isEmpty()) start = maxOf(0, size - b.toLong()) else { start = a.toLong(); if (b.isNotEmpty()) end = minOf(end, b.toLong()) }
            if (start >= size) {
                hits += Hit(request.path(), range, 416)
                response.header(HttpHeaders.ContentRange, "bytes */$size"); respond(HttpStatusCode.RequestedRangeNotSatisfiable); return
            }
            response.header(HttpHeaders.ContentRange, "bytes $start-$end/$size")
        }
        val status = if (m != null) HttpStatusCode.PartialContent else HttpStatusCode.OK
        hits += Hit(request.path(), range, status.value)
        val bytes = video.readBytes().copyOfRange(start.toInt(), end.toInt() + 1)
        respondBytes(bytes, ContentType.Video.MP4, status)
    }

    private suspend fun ApplicationCall.subtitles() {
        val segment = parameters.getAll("segment")!!.joinToString("/")
        hits += Hit(request.path(), null, 200)
        respondText("WEBVTT\n\n00:00:00.500 --> 00:00:04.000\nSubtítulos ($segment)\n\n" +
            "00:00:05.000 --> 00:00:09.000\nSegunda línea\n\n00:05:00.000 --> 00:05:30.000\nCinco minutos\n",
            ContentType.parse("text/vtt; charset=utf-8"))
    }

    private suspend fun ApplicationCall.qualities() {
        hits += Hit(request.path(), null, 200)
        fun labels(lang: String) = JsonArray(if (lang in languages) qualities.map(::JsonPrimitive) else emptyList())
        respondText(buildJsonObject { put("sub", labels("S")); put("latino", labels("L")) }.toString(), ContentType.Application.Json)
    }

    private suspend fun ApplicationCall.sendMessage() {
        val token = parameters["bot"]!!.removePrefix("bot")
        val form: Map<String, String?> = if (request.contentType().match(ContentType.Application.Json))
            Json.parseToJsonElement(receiveText()).jsonObject.mapValues { (it.value as? JsonPrimitive)?.contentOrNull }
        else receiveParameters().let { p -> p.names().associateWith { p[it] } }
        if (!parameters["bot"]!!.startsWith("bot") || (botToken != null && token != botToken)) {
            respondText("""{"ok":false,"error_code":401,"description":"Unauthorized"}""", ContentType.Application.Json, HttpStatusCode.Unauthorized); return
        }
        if (form["chat_id"].isNullOrEmpty() || form["text"].isNullOrEmpty()) {
            val what = if (form["chat_id"].isNullOrEmpty()) "chat_id is empty" else "message text is empty"
            respondText("""{"ok":false,"error_code":400,"description":"Bad Request: $what"}""", ContentType.Application.Json, HttpStatusCode.BadRequest); return
        }
        messages += Message(token, form["chat_id"], form["text"], form["parse_mode"])
        respondText(buildJsonObject {
            put("ok", true)
            putJsonObject("result") {
                put("message_id", messageIds.incrementAndGet()); put("date", Instant.now().epochSecond)
                // chat.id echoes chat_id as a JSON string, and the result has no from field or
                // chat type, whereas Telegram returns the chat id as an integer inside a full Chat
                // object.
                putJsonObject("chat") { put("id", form["chat_id"]) }; put("text", form["text"])
            }
        }.toString(), ContentType.Application.Json)
    }
}

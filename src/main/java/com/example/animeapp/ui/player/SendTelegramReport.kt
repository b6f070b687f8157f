/*
 * Sends a video problem report to a Telegram bot as a Markdown message and tells the caller
 * whether the HTTP call succeeded. The work runs on the IO dispatcher because OkHttp's execute
 * blocks. Any exception is logged and turned into false, so callers always get a Boolean.
 */
package com.example.animeapp.ui.player

import android.util.Log
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

@Suppress("ktlint:standard:function-naming")
internal suspend fun VideoPlayerActivity.sendTelegramReport(
    animeTitle: String,
    episodeNumber: Int,
    language: String,
): Boolean =
    withContext(Dispatchers.IO) {
        try {
            val client = OkHttpClient()
            // A language code of "L" is shown as Latino, and any other value, including an empty
            // one, is shown as Sub Español.
            val messageText =
                """
                🚨 *REPORTE DE VIDEO* 🚨
                📺 *Anime:* $animeTitle
                🔢 *Episodio:* $episodeNumber
                🌐 *Idioma:* ${if (language == "L") "Latino" else "Sub Español"}
                📱 *Usuario:* Demo User (Local)
                """.trimIndent()

            val requestBody =
                FormBody
                    .Builder()
                    .add("chat_id", "YOUR_TELEGRAM_CHAT_ID")
                    .add("text", messageText)
                    .add("parse_mode", "Markdown")
                    .build()

            val request =
                Request
                    .Builder()
                    // The Bot API base, ending in "/", is a setting that defaults to this machine.
                    .url("${System.getProperty("animeapp.telegram.url", "http://127.0.0.1:54322/")}botYOUR_TELEGRAM_BOT_TOKEN/sendMessage")
                    .post(requestBody)
                    .build()

            // use closes the response, and the result is true only for a 2xx status.
            client.newCall(request).execute().use { response ->
                response.isSuccessful
            }
        } catch (e: Exception) {
            Log.e("VideoPlayer", "Error enviando reporte a Telegram", e)
            false
        }
    }

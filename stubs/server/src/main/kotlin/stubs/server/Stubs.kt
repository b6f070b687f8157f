// Starts the stand-ins for the servers the app talks to: the Supabase project (SupabaseServer) and the
// streaming/subtitle/qualities/Telegram server (MediaServer). Tests use the Stubs object in-process; main() runs both.
package stubs.server

/**
 * Starts SupabaseServer and MediaServer once, guarded by the running flag, and keeps the ports
 * they bound so that supabaseUrl and mediaUrl point at them; a second start returns the same URLs
 * and ignores the new ports.
 */
object Stubs {
    val supabase = SupabaseServer()
    val media = MediaServer()
    var supabasePort = 0; private set
    var mediaPort = 0; private set
    private var running = false

    /** Starts both on 127.0.0.1 (port 0 = any free port) and returns their base URLs. */
    @Synchronized fun start(supabasePort: Int = 0, mediaPort: Int = 0): Pair<String, String> {
        if (!running) { this.supabasePort = supabase.start(supabasePort); this.mediaPort = media.start(mediaPort); running = true }
        return supabaseUrl to mediaUrl
    }

    @Synchronized fun stop() { if (running) { supabase.stop(); media.stop(); running = false } }

    /** Empties every table, user, stored object and record, then loads the seed again. */
    fun reset() { supabase.reset(); media.reset() }

    /** SUPABASE_URL for the app (scheme + host + port, no path). */
    val supabaseUrl get() = "http://127.0.0.1:$supabasePort"
    /** Base for the video, subtitle and qualities URLs and the Telegram API; ends with "/". */
    val mediaUrl get() = "http://127.0.0.1:$mediaPort/"
}

fun main() {
    val (s, m) = Stubs.start(
        System.getenv("SUPABASE_STUB_PORT")?.toInt() ?: 54321,
        System.getenv("MEDIA_STUB_PORT")?.toInt() ?: 54322,
    )
    Stubs.supabase.auth.confirmEmail = System.getenv("SUPABASE_STUB_CONFIRM_EMAIL") == "true"
    println("Supabase stand-in: $s  (anon key: ${Stubs.supabase.auth.anonKey})")
    println("Media/Telegram stand-in: $m")
    Thread.currentThread().join()
}

/*
 * Runs the app under Robolectric against the in-memory Supabase server and checks that user lists
 * and playback progress travel both ways between that server and the local Room database. Each
 * test seeds rows through Stubs.supabase, whose insert writes as the service role. It then creates
 * the account directly on the stub's auth, signs in through the login screen, and checks the UI or
 * polls the server tables. Tests that expect a live update call waitForLive before they write.
 */
package com.example.animeapp

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.animeapp.data.local.PlaybackProgressEntity
import com.example.animeapp.data.local.UserListEntity
import com.example.animeapp.data.remote.AnimeRepository
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.Db
import stubs.server.Stubs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SyncTest {
    /**
     * This rule has no annotation of its own, so it takes effect only through the rule chain that
     * AppTestSupport.freshApp returns.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    private fun insert(table: String, row: JsonObject) = Stubs.supabase.db.insert(table, row)

    /**
     * Columns not given here, such as synopsis or genres, reach the table as JSON null, because
     * the stub's upsert fills every schema column.
     */
    private fun anime(id: Int, title: String, score: Double? = null, chapter: Int = 1, lastEpisodeAt: String? = null) = buildJsonObject {
        put("mal_id", id); put("title_original", title); put("score", score); put("status", "Finalizado")
        put("last_chapter", chapter); put("last_chapter_latino", 0); put("last_episode_at", lastEpisodeAt)
    }

    /**
     * owner_id must be the signed-up user's id, since the owner-scoped policy lets a signed-in
     * user see only rows whose owner_id is their own.
     */
    private fun listRow(uid: String, malId: Int, status: String) =
        buildJsonObject { put("owner_id", uid); put("mal_id", malId); put("status", status); put("added_at", 1L) }

    /**
     * Relies on email confirmation being off. Then signup answers with a session whose "user"
     * object holds the id; with confirmation on there is no "user" key, and the !! throws.
     */
    private fun signUp(email: String = "ana@example.com") =
        Stubs.supabase.auth.signup(email, "secreto1")["user"]!!.jsonObject["id"]!!.jsonPrimitive.content

    private fun signIn(email: String = "ana@example.com") {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Correo electrónico").performTextInput(email)
        compose.onNodeWithText("Contraseña").performTextInput("secreto1")
        // More than one node can carry this text, so the first one that also accepts clicks is
        // pressed.
        compose.onAllNodes(hasText("Iniciar sesión") and hasClickAction())[0].performClick()
        compose.waitForText("Inicio")
    }

    /** Waits until the app's realtime channel on [table] is joined, so a later write is seen live rather than by a first select. */
    private fun waitForLive(table: String) = compose.waitUntil(20_000) {
        compose.waitForIdle()   // runs the main looper, where the app's view models resume
        // A channel counts only when its topic names the table and its status is SUBSCRIBED; while
        // it is still joining, the wait goes on for up to 20 seconds.
        SupabaseClient.client.realtime.subscriptions.values.any { table in it.topic && it.status.value == RealtimeChannel.Status.SUBSCRIBED }
    }

    @Test
    fun remoteListsAndProgressArriveOnSignInWithTheirAnimeCached() {
        // 20 better-scored anime fill Home's popular row, so only the sync can cache the two below.
        repeat(20) { insert("animes_global", anime(2100 + it, "Relleno $it", score = 9.9)) }
        insert("animes_global", anime(2001, "Anime de Lista"))
        insert("animes_global", anime(2002, "Anime en Progreso"))
        val uid = signUp()
        insert("user_lists", listRow(uid, 2001, "viendo"))
        // Progress is keyed by owner, anime, episode and language, here episode 3 in "S", which is
        // what the "Episodio 3 · S" line checked below shows.
        insert("playback_progress", buildJsonObject {
            put("owner_id", uid); put("anime_id", 2002); put("episode_number", 3); put("idioma", "S")
            put("position", 60_000L); put("duration", 1_440_000L); put("last_updated", 1L)
        })
        signIn()
        compose.waitForText("Anime en Progreso")
        compose.onNodeWithText("Continuar viendo").assertExists()
        compose.onNodeWithText("Episodio 3 · S").assertExists()
        compose.onNodeWithText("Perfil").performClick()
        compose.waitForText("Anime de Lista")
        // Reads Room directly. 2001 can reach the cache only through the list row and 2002 only
        // through the progress row, so both ids show that the sync fetched their anime.
        val cached = runBlocking { AnimeApplication.instance.database.animeDao().getAnimesByIds(listOf(2001, 2002)) }
        assertEquals(setOf(2001, 2002), cached.map { it.id }.toSet())
    }

    @Test
    fun localListsAndProgressOfTheUserArePushedOnSignIn() {
        val uid = signUp()
        val dao = AnimeApplication.instance.database.animeDao()
        runBlocking {
            // Saved locally under the same uid before sign-in, so these rows exist only on the
            // device until the app pushes them.
            dao.saveToUserList(UserListEntity(uid, 1001, "visto"))
            dao.savePlaybackProgress(PlaybackProgressEntity(uid, 1004, 2, "L", 30_000, 1_440_000))
        }
        signIn()
        // Compares through Db.text, so numbers match their decimal text: the position 30_000 is
        // found as "30000".
        fun stored(table: String, vararg values: Pair<String, String>) =
            Stubs.supabase.db.table(table).rows.toList().any { row -> values.all { (k, v) -> Db.text(row[k]) == v } }
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            stored("user_lists", "owner_id" to uid, "mal_id" to "1001", "status" to "visto") &&
                stored("playback_progress", "owner_id" to uid, "anime_id" to "1004", "episode_number" to "2", "position" to "30000")
        }
    }

    @Test
    fun aListRowWrittenOnAnotherDeviceAppearsInTheProfileLive() {
        insert("animes_global", anime(2001, "Anime de Lista"))
        val uid = signUp()
        signIn()
        compose.onNodeWithText("Perfil").performClick()
        compose.waitForText("está vacía")
        waitForLive("user_lists")
        insert("user_lists", listRow(uid, 2001, "viendo"))
        compose.waitForText("Anime de Lista")
    }

    @Test
    fun aFavoriteAddedWhileSignedInReachesTheServer() {
        val uid = signUp()
        signIn()
        waitForLive("user_lists")
        runBlocking { AnimeRepository().toggleUserListStatus(1001, "favorito") }
        compose.waitUntil(10_000) {
            Stubs.supabase.db.table("user_lists").rows.toList().any {
                Db.text(it["owner_id"]) == uid && Db.text(it["mal_id"]) == "1001" && Db.text(it["status"]) == "favorito"
            }
        }
    }

    @Test
    fun aNewerEpisodeLeadsTheRecentRowLive() {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        waitForLive("animes_global")
        insert("animes_global", anime(2001, "Estreno Nuevo", chapter = 99, lastEpisodeAt = "2030-01-01T00:00:00+00:00"))
        compose.waitForText("Episodio 99")
        // Matches only nodes whose whole text is "Episodio" followed by digits, so lines such as
        // "Episodio 3 · S" are not counted.
        val episodeLine = SemanticsMatcher("recent card episode line") { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("Episodio \\d+").matches(it.text) }
        }
        // The unmerged tree exposes each card's text node on its own; the node with the smallest
        // left edge belongs to the first card of the row.
        val first = compose.onAllNodes(episodeLine, useUnmergedTree = true).fetchSemanticsNodes().minBy { it.boundsInRoot.left }
        assertEquals("Episodio 99", first.config[SemanticsProperties.Text].single().text)
    }
}

/*
 * Runs the anime detail screen end to end as a guest. Each test enters as guest, opens a title
 * through Search, then checks what the detail, my-list sheet and episode list show and which
 * intents they start. Data comes from Stubs.supabase, and a row inserted after Home has loaded can
 * only reach the screen through the remote detail query. Started intents are never launched;
 * nextStarted takes them from Robolectric so their extras can be compared with the catalogue
 * numbers the server serves.
 */
package com.example.animeapp

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.animeapp.ui.player.VideoPlayerActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.Stubs
import java.time.Duration

/** Detail (remote merge, relations, trailer, genre), my-list sheet and episode list, reached from Search as a guest. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DetailTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    /**
     * Counts matching nodes instead of asserting, so it answers false rather than throwing when
     * the text is absent.
     */
    private fun exists(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Scrolls the node into view first, since the detail content can run past the 891dp-high
     * window set in the class's Config.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // Polls for up to 15 s. Robolectric removes each intent it hands back, so successive calls
        // return successive launches.
        compose.waitUntil(15_000) { intent = shadowOf(compose.activity.application).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun enterAsGuest() {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        compose.waitForText("Episodios recientes")
    }

    /** Search → the card titled [title]; waits for its synopsis, which only animes_global has (Home caches none). */
    private fun openDetail(query: String, title: String, synopsis: String) {
        compose.onAllNodesWithText("Buscar")[0].performClick()
        // The search field is the only node that accepts text input, so it is found by that action
        // instead of by a label.
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.waitForText(title)
        compose.onAllNodesWithText(title)[0].performClick()
        compose.waitForText(synopsis)
    }

    @Test
    fun anUncachedAnimeShowsTheRemoteDetailsAndOpensTrailerRelationAndGenre() {
        enterAsGuest()
        // Added to the catalogue after Home cached its rows, so Room has no row for it.
        Stubs.supabase.db.insert("animes_global", Json.parseToJsonElement("""{"mal_id": 1009, "title_original": "Estrella Errante",
            "synopsis_es": "Una nave perdida busca el camino a casa.", "studios": ["Estudio Norte"], "rating": "R - 17+",
            "trailer_id": "ddddddddddd", "relations_json": [{"relation": "Sequel", "entry": [{"mal_id": 1002, "name": "Crónicas del Viento 2"}]},
            {"relation": "Adaptation", "entry": [{"mal_id": 9002, "name": "Estrella Errante (manga)"}]}]}""").jsonObject)
        openDetail("errante", "Estrella Errante", "Una nave perdida busca el camino a casa.")
        compose.waitForText("Sequel")                               // {relation, entry} shape: prequels and sequels only
        // Only the Sequel entry may appear, the Adaptation entry must be left out, and no loading
        // text may remain once the relations are drawn.
        assertTrue(exists("Crónicas del Viento 2") && !exists("Adaptation") && !exists("Cargando..."))
        assertTrue(exists("Estudios: Estudio Norte") && exists("Clasificación: R - 17+"))
        click("Tráiler")
        // The trailer_id of the inserted row becomes the v parameter of the YouTube watch URL in
        // the started intent's data.
        assertEquals("https://www.youtube.com/watch?v=ddddddddddd", nextStarted().dataString)
        click("Crónicas del Viento 2")
        compose.waitForText("La tripulación vuelve a volar")        // the related anime, flat [id, name, type, image] shape
        compose.waitForText("Prequel")
        assertTrue(!exists("Tráiler"))                              // no trailer id, no button
        // Acción is a genre of the related anime; clicking it must lead to Search filtered by that
        // genre.
        click("Acción")
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))   // the search debounce: Robolectric's clock stands still
        compose.waitForText("Guardianes del Acero")                 // search filtered by the genre
        assertTrue(exists("Acción") && !exists("Café de Medianoche"))
    }

    @Test
    fun favoritoIsStoredShownOnReopeningAndRemoved() {
        enterAsGuest()
        openDetail("viento", "Crónicas del Viento", "Una piloto novata")
        // Taken before any change, so the list status can be read straight from Room under the
        // owner key guest and mal_id 1001.
        val dao = AnimeApplication.instance.database.animeDao()
        click("Añadir a mi lista")
        compose.waitForText("Favorito")
        compose.onNodeWithText("Favorito").performClick()
        compose.waitForText("En mi lista")
        // first() takes the flow's current value, so this reads what Room holds right after the
        // sheet closed instead of waiting for a change.
        assertEquals("favorito", runBlocking { dao.getUserListStatus("guest", 1001).first() })
        click("En mi lista")
        compose.waitForText("Quitar de mi lista")                   // shown only while a status is selected
        compose.onNodeWithText("Quitar de mi lista").performClick()
        compose.waitForText("Añadir a mi lista")
        // A null status after removal shows the entry also left Room, not only the button label.
        assertNull(runBlocking { dao.getUserListStatus("guest", 1001).first() })
    }

    @Test
    fun episodeTwoInLatinoStartsThePlayerWithEveryExtra() {
        enterAsGuest()
        openDetail("viento 2", "Crónicas del Viento 2", "La tripulación vuelve")
        click("Ver episodios")
        compose.waitForText("Episodio 2")
        compose.onNodeWithText("Episodio 2").performClick()
        compose.waitForText("Latino")
        compose.onNodeWithText("Latino").performClick()
        // The language choice in the episode list hands over to VideoPlayerActivity; each extra it
        // carries is checked below.
        val intent = nextStarted()
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)
        assertEquals(1002, intent.getIntExtra("ANIME_ID", 0))
        assertEquals(2, intent.getIntExtra("CURRENT_EPISODE", 0))
        assertEquals("L", intent.getStringExtra("IDIOMA"))
        assertEquals(7, intent.getIntExtra("TOTAL_EPISODES", 0))
        assertEquals(5, intent.getIntExtra("TOTAL_EPISODES_LATINO", 0))
        // The video path joins the anime id, the episode number and the language letter, here
        // 1002, 2 and L.
        assertEquals("1002/2/L", intent.getStringExtra("VIDEO_URL"))
    }
}

/*
 * Covers Home's category rows, the see-all list with paging, and Search by title and by genre, all
 * as a guest. The rule seeds 30 extra airing rows into animes_global before the activity starts.
 * This gives the airing category more than one page: the first page shows some extras, and the
 * oldest appear only after scrolling loads the next page. The last test follows a recent-episode
 * card through the language sheet to the player intent and checks every extra it carries.
 */
package com.example.animeapp

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.animeapp.ui.player.VideoPlayerActivity
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.Stubs

/** Home rows, "ver todo" paging and search against the catalogue of the stand-in (seed plus 30 airing rows). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HomeCategorySearchTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The rule is built from a lambda instead of the compose rule itself. That way the catalogue
     * is seeded before compose.apply starts MainActivity, and Home's first query already sees the
     * extra rows.
     */
    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp({ base, _ ->
        object : Statement() {
            override fun evaluate() {
                // Older than every seed row, so they follow the seed's airing rows in release order.
                for (i in 1..30) Stubs.supabase.db.insert("animes_global", buildJsonObject {
                    // i runs from 1 to 30, giving mal_ids 5001 to 5030 and titles Extra 1 to Extra
                    // 30.
                    put("mal_id", JsonPrimitive(5000 + i)); put("title_original", JsonPrimitive("Extra $i"))
                    // The month is i % 12 + 1, so i = 11 gives 2020-12-01 and i = 12 gives
                    // 2020-01-01. Extra 12 and Extra 24 share the oldest date.
                    put("status", JsonPrimitive("En emisión")); put("release_date", JsonPrimitive("2020-%02d-01".format(i % 12 + 1)))
                })
                // Description.EMPTY is passed because the lambda ignores its own description
                // argument.
                compose.apply(base, org.junit.runner.Description.EMPTY).evaluate()
            }
        }
    })

    private fun enterAsGuest() {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        compose.waitForText("Episodios recientes")
    }

    private fun exists(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun homeShowsTheRowsAndSeeAllPagesTheAiringCategory() {
        enterAsGuest()
        compose.waitForText("Episodio 7")                       // recent episode of "Crónicas del Viento 2"
        // Brings Home's first index-scrollable list to the popular row, which starts off screen.
        compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText("Más populares"))
        compose.waitForText("Sombras de Neón")                  // top score, popular row
        compose.waitForText("Guardianes del Acero")             // airing row
        compose.onAllNodesWithText("Ver todo")[0].performClick()
        // The back button's description marks the see-all screen; Home has none, as the wait after
        // pressing it shows.
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("Atrás").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForText("Extra")
        assertTrue(!exists("Sombras de Neón") && !exists("El Jardín Silencioso"))   // "Finalizado" rows
        // The oldest extra rows lie past the first page of 20: they come only from the next page, loaded near the end.
        compose.waitUntil(30_000) {
            // performScrollToNode throws while no loaded item matches. runCatching turns each
            // failure into another poll until the next page brings Extra 12.
            runCatching { compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText("Extra 12")) }.isSuccess
        }
        compose.onNodeWithContentDescription("Atrás").performClick()
        compose.waitUntil(15_000) {
            // Either Home row text is enough, since Home may come back scrolled to any position.
            compose.onAllNodesWithContentDescription("Atrás").fetchSemanticsNodes().isEmpty() &&
                (exists("Más populares") || exists("Episodios recientes"))
        }
    }

    @Test
    fun searchFindsByTitleAndByGenreAndShowsTheEmptyText() {
        enterAsGuest()
        compose.onAllNodesWithText("Buscar")[0].performClick()
        compose.waitForText("¿Qué anime buscas?")
        compose.onNode(hasSetTextAction()).performTextInput("café")
        compose.waitForText("Café de Medianoche")
        assertTrue(!exists("Liga de Voleibol Estelar") && !exists("Guardianes del Acero"))
        // Cleared first; otherwise the new query would be appended to café.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("zzzz")
        // zzzz matches no title, which must bring up the empty-catalogue text.
        compose.waitForText("No se encontró en nuestro catálogo")
        compose.onNodeWithContentDescription("Géneros").performClick()
        compose.waitForText("Deportes")
        compose.onNodeWithText("Deportes").performClick()
        compose.waitForText("Liga de Voleibol Estelar")
        assertTrue(!exists("Café de Medianoche") && !exists("No se encontró en nuestro catálogo"))
    }

    @Test
    fun recentEpisodeOpensTheLanguageSheetThenThePlayer() {
        enterAsGuest()
        compose.waitForText("Episodio 7")
        compose.onAllNodesWithText("Episodio 7")[0].performClick()
        compose.waitForText("Subtitulado")
        compose.onNodeWithText("Subtitulado").performClick()
        compose.waitForIdle()
        // Read once without polling, which is why waitForIdle runs first: it lets the language
        // choice start the activity.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)
        assertEquals("1002/7/S", intent.getStringExtra("VIDEO_URL"))
        assertEquals(1002, intent.getIntExtra("ANIME_ID", 0))
        assertEquals(7, intent.getIntExtra("CURRENT_EPISODE", 0))
        assertEquals(7, intent.getIntExtra("TOTAL_EPISODES", 0))
        assertEquals(5, intent.getIntExtra("TOTAL_EPISODES_LATINO", 0))
        assertEquals("S", intent.getStringExtra("IDIOMA"))
        assertEquals("Crónicas del Viento 2", intent.getStringExtra("ANIME_TITLE"))
    }
}

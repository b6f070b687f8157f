/*
 * Tests the profile area as guest and as signed-in user: the list tabs and their counts, the
 * username and avatar editor, and the settings actions that reset data or sign out. Signed-in
 * tests register an account in Stubs.supabase and type the same credentials into the login form.
 * They keep the uid to find the profile, list and storage rows the app writes. Server effects are
 * awaited with until, screen effects with waitUntil or waitForText, and local state is read from
 * the kuro_prefs preferences.
 */
package com.example.animeapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertArrayEquals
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
import stubs.server.Db
import stubs.server.Stubs
import java.io.ByteArrayOutputStream
import java.io.File

/** Profile (list tabs, header), edit profile (username, avatar) and settings (reset, sign out), from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ProfileTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    /**
     * A getter, so each read goes to the current activity's preferences file.
     */
    private val prefs get() = compose.activity.getSharedPreferences("kuro_prefs", Context.MODE_PRIVATE)

    private fun signUpAndIn(): String {
        // The account exists on the server before the form is filled, so the click signs in an
        // existing user.
        val uid = Stubs.supabase.auth.signup("ana@example.com", "secreto1")["user"]!!.jsonObject["id"]!!.jsonPrimitive.content
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Correo electrónico").performTextInput("ana@example.com")
        compose.onNodeWithText("Contraseña").performTextInput("secreto1")
        // Index 0 is the submit button; the mode toggle can carry the same clickable label.
        compose.onAllNodes(hasText("Iniciar sesión") and hasClickAction())[0].performClick()
        compose.waitForText("Inicio")
        return uid
    }

    private fun openProfile() {
        compose.onNodeWithText("Perfil").performClick()
        compose.waitForText("Completados")
    }

    /** Waits for a server-side [condition], letting the main looper run the app's coroutines meanwhile. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    /**
     * first() throws when no profile row has this id.
     */
    private fun profileRow(uid: String) = Stubs.supabase.db.table("profiles").rows.toList().first { Db.text(it["id"]) == uid }

    /** The tab titled [title], whose count line reads [count]. */
    private fun tab(title: String, count: String) = hasText(title) and hasText(count) and
        /**
         * All three must hold on one node, so a tab matches only when its title and count sit in
         * the same semantics node with the Tab role.
         */
        SemanticsMatcher.expectValue(SemanticsProperties.Role, androidx.compose.ui.semantics.Role.Tab)

    @Test
    fun theProfileCountsTheListsAndShowsTheFavoritesGrid() {
        // Finalizado rows of one chapter each; their ids are reused below for the list entries.
        for ((id, title) in listOf(3001 to "Anime Viendo", 3002 to "Favorito Uno", 3003 to "Favorito Dos")) {
            Stubs.supabase.db.insert("animes_global", buildJsonObject {
                put("mal_id", id); put("title_original", title); put("status", "Finalizado"); put("last_chapter", 1)
            })
        }
        val uid = signUpAndIn()
        for ((id, status) in listOf(3001 to "viendo", 3002 to "favorito", 3003 to "favorito")) {
            // Written straight to user_lists after sign-in and before the profile opens: one
            // viendo and two favorito, giving counts 1 and 2 and a total of 3.
            Stubs.supabase.db.insert("user_lists", buildJsonObject { put("owner_id", uid); put("mal_id", id); put("status", status); put("added_at", 1L) })
        }
        openProfile()
        // Up to 20 s, since the tab counts fill in only after the lists load.
        compose.waitUntil(20_000) { compose.onAllNodes(tab("Favoritos", "2")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(tab("Viendo", "1")).assertExists()
        compose.onNodeWithText("3").assertExists()   // total of the stats row
        compose.onNodeWithText("Anime Viendo").assertExists()
        compose.onNode(tab("Favoritos", "2")).performClick()
        compose.waitForText("Favorito Uno")
        compose.onNodeWithText("Favorito Dos").assertExists()
        // The favourites tab replaces the viendo list, so Anime Viendo must be gone.
        assertTrue(compose.onAllNodes(hasText("Anime Viendo")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun editingTheUsernameStoresItAndShowsItOnTheProfile() {
        val uid = signUpAndIn()
        openProfile()
        compose.onNodeWithText("Editar perfil").performClick()
        // Replacement rather than input, so the old username is not left in front of the new one.
        compose.onNode(hasSetTextAction()).performTextReplacement("Kuro Nuevo")
        compose.onNodeWithContentDescription("Guardar").performClick()
        // The server row is polled; until keeps the looper idle between checks so the save can
        // run.
        until { Db.text(profileRow(uid)["username"]) == "Kuro Nuevo" }
        compose.onNodeWithText("Completados").assertExists()   // back on the profile, whose header shows the name
        // hasSetTextAction().not() excludes the text field, so only a displayed name counts.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Kuro Nuevo") and hasSetTextAction().not()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** A small PNG of one colour, written to the app's cache dir, as the picker's answer. */
    private fun image(name: String, color: Int): Pair<Uri, ByteArray> {
        // A 4 by 4 ARGB bitmap filled with one colour and compressed to PNG; different colours
        // give different bytes to compare.
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Written to the cache dir so a file Uri can be handed back as the picker's result.
        val file = File(compose.activity.cacheDir, name).apply { writeBytes(bytes) }
        return Uri.fromFile(file) to bytes
    }

    /** Taps the avatar (the only clickable with no text and no icon label but its own photo) and answers the picker. */
    private fun pickAvatar(uri: Uri) {
        // Matches a clickable that is not a text field and has no text, and that has either no
        // content description or Foto de perfil.
        val avatar = hasClickAction() and hasSetTextAction().not() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            (SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) or hasContentDescription("Foto de perfil"))
        compose.onNode(avatar).performClick()
        // The avatar tap must start a GET_CONTENT request that expects a result.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers that same request with RESULT_OK and the image Uri as its data.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun uploadingAnAvatarTwiceStoresTheSecondImage() {
        val uid = signUpAndIn()
        openProfile()
        compose.onNodeWithText("Editar perfil").performClick()
        // The storage key is built from the uid, so the second upload targets the same path.
        val path = "avatar_$uid.jpg"
        // Reads under the storage map's lock. The entry's second element holds the uploaded bytes,
        // and an absent path gives null.
        val stored = { synchronized(Stubs.supabase.storage) { Stubs.supabase.storage["avatars"]!![path]?.second } }
        val (first, firstBytes) = image("a.png", Color.RED)
        pickAvatar(first)
        // The first upload counts as done only when the stored bytes match and the profile row has
        // an avatar_url.
        until { stored()?.contentEquals(firstBytes) == true && Db.text(profileRow(uid)["avatar_url"]) != null }
        val (second, secondBytes) = image("b.png", Color.BLUE)
        pickAvatar(second)
        // The second pick must overwrite that same path with the blue image's bytes.
        until { stored()?.contentEquals(secondBytes) == true }
        assertArrayEquals(secondBytes, stored())
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Foto de perfil")).fetchSemanticsNodes().isNotEmpty() }
        // The profile's avatar_url must contain the public avatars path of that object.
        assertTrue(Db.text(profileRow(uid)["avatar_url"])!!.contains("/storage/v1/object/public/avatars/$path"))
    }

    private fun resetFromSettings() {
        openProfile()
        compose.onNodeWithContentDescription("Ajustes").performClick()
        compose.onNodeWithText("Restablecer datos y cerrar sesión").performScrollTo().performClick()
        compose.onNodeWithText("Aceptar").performClick()
        compose.waitForText("Continuar como invitado")
        // Every key must be gone, whether the reset started from a guest or a user.
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun resetFromSettingsReturnsGuestsAndUsersToTheLoginWithPrefsCleared() {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        compose.waitForText("Inicio")
        resetFromSettings()
        signUpAndIn()
        // An extra key is written before the second reset, so the clearing is proven on
        // preferences that held data.
        prefs.edit().putString("marca", "x").commit()
        resetFromSettings()
        // The user reset must also end the Supabase session, not only return to the login screen.
        assertNull(SupabaseClient.client.auth.currentSessionOrNull())
    }

    @Test
    fun signOutFromSettingsReturnsToTheLogin() {
        signUpAndIn()
        openProfile()
        compose.onNodeWithContentDescription("Ajustes").performClick()
        compose.onNodeWithText("Cerrar sesión").performClick()
        compose.waitForText("Continuar como invitado")
        assertNull(SupabaseClient.client.auth.currentSessionOrNull())
    }
}

/*
 * Drives MainActivity's login screen under Robolectric through Compose semantics. Each test fills
 * the email and password fields, presses a button, then checks both the screen and the auth state
 * held by SupabaseClient.client. Stubs.supabase is prepared before the form is used, by
 * registering an account or turning on email confirmation, so the app's first request already sees
 * that state. Every test first waits for the guest button, which shows that the login screen is
 * up.
 */
package com.example.animeapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.Stubs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthTest {
    /**
     * This is not annotated as a rule itself; JUnit reaches it only through the rule that
     * AppTestSupport.freshApp builds from it below.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    private fun fillForm(email: String, password: String) {
        compose.waitForText("Continuar como invitado")
        // Blank arguments are skipped rather than typed, so a test can leave a field empty, as
        // anEmptyFieldShowsTheError does with the password.
        if (email.isNotEmpty()) compose.onNodeWithText("Correo electrónico").performTextInput(email)
        if (password.isNotEmpty()) compose.onNodeWithText("Contraseña").performTextInput(password)
    }

    /** The filled submit button comes before the mode toggle, which may carry the same label. */
    private fun submit(label: String) = compose.onAllNodes(hasText(label) and hasClickAction())[0].performClick()

    @Test
    fun signUpCreatesTheUserAndOpensHome() {
        fillForm("nuevo@example.com", "secreto1")
        compose.onNodeWithText("Crear cuenta").performClick()   // the toggle: the submit button now says "Crear cuenta"
        submit("Crear cuenta")
        compose.waitForText("Inicio")
        compose.onNodeWithText("Perfil").assertIsDisplayed()
        val user = SupabaseClient.client.auth.currentUserOrNull()
        assertEquals("nuevo@example.com", user?.email)
        // The profile id is read through toString, which keeps a JSON string's quotes, hence the
        // trim. user is not null here because the email assertion above would already have failed.
        assertNotNull(Stubs.supabase.db.table("profiles").rows.firstOrNull { it["id"].toString().trim('"') == user!!.id })
    }

    @Test
    fun signUpWithEmailConfirmationAsksToCheckTheMail() {
        // Set before the form is submitted, so the sign-up answers without a session and the app
        // must show the check-your-mail text instead of Home.
        Stubs.supabase.auth.confirmEmail = true
        fillForm("confirmar@example.com", "secreto1")
        compose.onNodeWithText("Crear cuenta").performClick()
        submit("Crear cuenta")
        compose.waitForText("Revisa tu correo")
        assertNull(SupabaseClient.client.auth.currentSessionOrNull())
    }

    @Test
    fun signInOpensHome() {
        Stubs.supabase.auth.signup("ana@example.com", "secreto1")
        fillForm("ana@example.com", "secreto1")
        submit("Iniciar sesión")
        compose.waitForText("Inicio")
        assertEquals("ana@example.com", SupabaseClient.client.auth.currentUserOrNull()?.email)
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        Stubs.supabase.auth.signup("ana@example.com", "secreto1")
        fillForm("ana@example.com", "equivocada")
        submit("Iniciar sesión")
        compose.waitForText("Invalid login credentials")
        assertNull(SupabaseClient.client.auth.currentSessionOrNull())
    }

    @Test
    fun anEmptyFieldShowsTheError() {
        fillForm("ana@example.com", "")
        submit("Iniciar sesión")
        compose.waitForText("Invalid login credentials")
        // Fetching the node list instead of asserting on a single node keeps the check from
        // throwing; an empty list means Home never opened.
        assertTrue(compose.onAllNodesWithText("Inicio").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun guestModeOpensHomeAndIsRememberedAcrossStarts() {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        compose.waitForText("Inicio")
        // Recreating the activity restarts it, so reaching Home again with no guest button shows
        // the guest choice was kept outside the old activity.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Inicio")
        assertTrue(compose.onAllNodesWithText("Continuar como invitado").fetchSemanticsNodes().isEmpty())
    }
}

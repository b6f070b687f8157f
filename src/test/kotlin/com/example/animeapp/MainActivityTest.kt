/*
 * Checks the first screen of a fresh start. With no session and no guest flag, MainActivity must
 * open on the login form, showing both credential fields, the sign-in and sign-up buttons and the
 * guest option.
 */
package com.example.animeapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    @Test
    fun startsOnTheLoginScreenWithoutSessionOrGuestFlag() {
        // Waiting for the guest button first lets startup settle before the single-node assertions
        // run.
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Correo electrónico").assertIsDisplayed()
        compose.onNodeWithText("Contraseña").assertIsDisplayed()
        compose.onNodeWithText("Iniciar sesión").assertIsDisplayed()
        compose.onNodeWithText("Crear cuenta").assertIsDisplayed()
        compose.onNodeWithText("Continuar como invitado").assertIsDisplayed()
    }
}

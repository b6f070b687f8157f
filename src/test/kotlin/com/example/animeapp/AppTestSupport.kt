/*
 * Prepares the app's surroundings for tests. startStubs blocks outside traffic, starts the Stubs
 * servers and publishes their addresses as system properties. freshApp adds a reset of those
 * servers and of the client session before an activity rule. The two extensions wait for on-screen
 * text and save a window screenshot.
 */
package com.example.animeapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.example.animeapp.data.remote.SupabaseClient
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.runBlocking
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import stubs.server.Stubs
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** Starts the stand-ins of stubs/server once per JVM and points the app's settings at them. */
object AppTestSupport {
    /** Stand-ins started and emptied, no session in the (static) client: then the activity rule starts the app. */
    fun freshApp(activityRule: TestRule): TestRule = RuleChain.outerRule { base, _ ->
        startStubs()
        Stubs.reset()
        Stubs.supabase.auth.confirmEmail = false
        // The client is static, so clearing its session here stops a sign-in from an earlier test
        // from carrying into this one.
        runBlocking { SupabaseClient.client.auth.clearSession() }
        base
    }.around(activityRule)

    fun startStubs() {
        // Nothing leaves this machine: a host other than loopback (the app's fixed image host, say) meets a closed local port.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(
                if (uri.host == "127.0.0.1" || uri.host == "localhost") Proxy.NO_PROXY
                else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9))
            )
            override fun connectFailed(uri: URI?, address: SocketAddress?, error: IOException?) {}
        })
        val (supabase, media) = Stubs.start()
        // Both rule chains call this in their outer rule, so these properties are set before the
        // activity launches.
        System.setProperty("animeapp.supabase.url", supabase)
        System.setProperty("animeapp.supabase.key", Stubs.supabase.auth.anonKey)
        for (key in listOf("animeapp.web.url", "animeapp.api.url", "animeapp.stream.url", "animeapp.telegram.url")) {
            System.setProperty(key, media)
        }
    }
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Draws the activity's window into a PNG (captureToImage does not work under Robolectric). */
fun AndroidComposeTestRule<*, *>.saveWindowPng(file: File) {
    val root = activity.window.decorView
    // The bitmap takes the decor view's current size. Before layout that size is 0, and
    // createBitmap throws.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/*
 * The outer rule starts the local servers before the compose rule launches MainActivity, so the
 * system properties set by startStubs exist when the app starts. start waits for content, then
 * reads the unmerged semantics tree so each node's own text is printed, depth first, before the
 * PNG path.
 */
package com.example.animeapp

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here (not a test; surefire runs it only when named: see README): launches MainActivity under
 * Robolectric against the stand-ins of stubs/server, waits for the first screen, prints its texts and writes a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ -> AppTestSupport.startStubs(); base }.around(compose)

    @Test
    fun start() {
        // Waits up to 20 seconds for the root to get a child. Past that, waitUntil throws and the
        // run fails.
        compose.waitUntil(20_000) { compose.onRoot().fetchSemanticsNode().children.isNotEmpty() }
        Thread.sleep(1_000)
        compose.waitForIdle()
        val texts = mutableListOf<String>()
        fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += it.text }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        // The path resolves against the working directory, and saveWindowPng creates target/start
        // if it is missing.
        val png = File("target/start/screen.png").absoluteFile
        compose.saveWindowPng(png)
        println("=== On screen ===")
        texts.forEach { println(it) }
        println("=== Window: $png ===")
    }
}

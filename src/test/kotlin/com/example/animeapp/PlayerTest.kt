/*
 * Exercises VideoPlayerActivity as Home starts it. A test clicks a Home card, takes the intent
 * MainActivity started and launches it by hand in an ActivityScenario, since Robolectric does not
 * start activities from intents. Time is driven explicitly: step advances the main looper, where
 * ExoPlayer runs, together with Compose's clock, and stepUntil repeats it until a condition holds
 * while loading runs on real threads. Effects are read back from Stubs.media hits and messages,
 * Stubs.supabase tables and Room through dao. Every launched scenario is kept in players and
 * closed after the test, together with the codec setup.
 */
package com.example.animeapp

import android.content.Intent
import android.content.res.Configuration
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import com.example.animeapp.data.local.PlaybackProgressEntity
import com.example.animeapp.data.remote.AnimeRepository
import com.example.animeapp.ui.player.VideoPlayerActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import stubs.server.Db
import stubs.server.Stubs
import java.time.Duration

/** The player started from Home's launchers against the media/Telegram stand-in; the placeholder video is 6 min, keyframes every 10 s. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class PlayerTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = AppTestSupport.freshApp(compose)

    /**
     * A getter, so each use reads the database of the application instance current at that moment.
     */
    private val dao get() = AnimeApplication.instance.database.animeDao()
    /**
     * Every launched player scenario, so closePlayers can close them even when a test stops
     * midway.
     */
    private val players = mutableListOf<ActivityScenario<VideoPlayerActivity>>()

    /**
     * A pass-through H.264 decoder, so the video track is enabled as on a device (seeks then snap to its keyframes).
     * No AAC decoder: Robolectric's AudioTrack would make the playback clock follow bytes written, not time.
     */
    @Before
    fun registerVideoDecoder() {
        // Clears MediaCodecUtil's cache so the codec added below is seen, not an earlier query's
        // answer.
        MediaCodecUtil.clearDecoderInfoCache()
        // Declares AVC in the constrained baseline and baseline profiles up to level 5.2 with a
        // flexible YUV colour format, so ExoPlayer can select this decoder for the H.264 track.
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
            .setProfileLevels(intArrayOf(CodecProfileLevel.AVCProfileConstrainedBaseline, CodecProfileLevel.AVCProfileBaseline)
                .map { p -> CodecProfileLevel().apply { profile = p; level = CodecProfileLevel.AVCLevel52 } }.toTypedArray())
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.video.avc").setCapabilities(caps.build()).build())
        // Input and output buffers of 100_000 bytes; the callback copies each input buffer to the
        // output unchanged.
        ShadowMediaCodec.addDecoder("test.video.avc", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
    }

    @After
    fun closePlayers() {
        // Closing each scenario tears down its player. The codec resets that follow keep this
        // test's decoder out of the next test.
        players.forEach { it.close() }
        MediaCodecUtil.clearDecoderInfoCache(); ShadowMediaCodecList.reset(); ShadowMediaCodec.clearCodecs()
    }

    /** Moves ExoPlayer's clock (main looper) and Compose's (LaunchedEffect delays) together; loading runs on real threads. */
    private fun step(ms: Long = 100) = repeat((ms / 100).toInt()) {
        // Each iteration moves both clocks by 100 ms, and the 5 ms sleep gives the loading threads
        // real time. Because of integer division, step(150) runs once and any value under 100 does
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.mainClock.advanceTimeBy(100); Thread.sleep(5)
    }

    private fun stepUntil(realTimeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + realTimeoutMs
        // The condition is tested before each step, so one already true costs no time. The timeout
        // counts wall-clock milliseconds, not stepped time.
        while (!condition()) { check(System.currentTimeMillis() < end) { "condition not met in $realTimeoutMs ms" }; step() }
    }

    /**
     * True once any request with exactly this path has reached the media server, whatever came
     * before or after it.
     */
    private fun requested(path: String) = Stubs.media.hits.any { it.path == path }

    /** Clicks the Home card or option [text], then launches the player intent it started, as the system would. */
    private fun launchFromHome(text: String): ActivityScenario<VideoPlayerActivity> {
        compose.waitForText(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        // Read without polling, so the waitForIdle above is what lets the click start the
        // activity.
        val intent: Intent = shadowOf(compose.activity).nextStartedActivity
        // A surface to render into, as a device's window gives one: the first frame then starts playback.
        return ActivityScenario.launch<VideoPlayerActivity>(intent).also { players += it; it.player().setVideoSurface(Surface(SurfaceTexture(false))) }
    }

    /** A guest's saved position (as the app stores it, a Room row) shown as a continue-watching card, clicked. */
    private fun resumeFromHome(animeId: Int, episode: Int, idioma: String, position: Long): ActivityScenario<VideoPlayerActivity> {
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Continuar como invitado").performClick()
        // The row must be written after the guest click and before Home is searched for the card.
        // It uses AnimeRepository.LOCAL_OWNER and a duration of 360_000 ms, the placeholder
        // video's 6 min.
        runBlocking { dao.savePlaybackProgress(PlaybackProgressEntity(AnimeRepository.LOCAL_OWNER, animeId, episode, idioma, position, 360_000)) }
        // The card label joins the episode and the language, for example Episodio 3 · L for
        // episode 3 in L.
        return launchFromHome("Episodio $episode · $idioma")
    }

    /**
     * onActivity runs its block before returning, so the lateinit is set by the time it is read.
     */
    private fun ActivityScenario<VideoPlayerActivity>.activity(): VideoPlayerActivity { lateinit var a: VideoPlayerActivity; onActivity { a = it }; return a }

    private fun ActivityScenario<VideoPlayerActivity>.player(): Player {
        // Depth-first search of the view tree, returning the first PlayerView found.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        // Both !! throw if the window holds no PlayerView or the view has no player attached.
        return find(activity().window.decorView)!!.player!!
    }

    /** Controls hide after 5 s: a tap on the player's screen shows them again. */
    private fun clickControl(description: String) {
        // The control is absent from semantics while the controls are hidden, which is exactly
        // when the tap is needed.
        if (compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isEmpty()) {
            val roots = compose.onAllNodes(isRoot())
            // Roots of every window are listed. The one whose view's context is
            // VideoPlayerActivity is tapped at its centre, so the tap reaches the player screen
            // rather than MainActivity.
            roots[roots.fetchSemanticsNodes().indexOfFirst { (it.root as ViewRootForTest).view.context is VideoPlayerActivity }]
                .performTouchInput { click(center) }
            // 500 ms lets the controls come back before the click.
            step(500)
        }
        compose.onNodeWithContentDescription(description).performClick()
    }

    @Test
    fun aContinueWatchingCardResumesEpisode3InLatinoAtItsSavedPosition() {
        val scenario = resumeFromHome(1004, 3, "L", 40_000)
        // Waiting for this request first shows the player asked for the saved episode and language
        // before its position is judged.
        stepUntil { requested("/1004/3/L") }
        val player = scenario.player()
        stepUntil { player.playbackState == Player.STATE_READY && player.currentPosition > 0 }
        // 40 s is itself a keyframe at the 10 s spacing, so the seek stays there; the upper bound
        // leaves 2 s for playback already under way.
        assertTrue("position ${player.currentPosition}", player.currentPosition in 40_000L..42_000L)
    }

    @Test
    fun playingPastASaveIntervalStoresTheProgressInRoomAndSupabaseAndHomeShowsIt() {
        // The uid comes from the sign-up reply's user.id, so the Room and Supabase rows can be
        // matched to this account.
        val uid = Stubs.supabase.auth.signup("ana@example.com", "secreto1")["user"]!!.jsonObject["id"]!!.jsonPrimitive.content
        compose.waitForText("Continuar como invitado")
        compose.onNodeWithText("Correo electrónico").performTextInput("ana@example.com")
        compose.onNodeWithText("Contraseña").performTextInput("secreto1")
        compose.onAllNodes(hasText("Iniciar sesión") and hasClickAction())[0].performClick()
        compose.waitForText("Episodio 7")
        compose.onNodeWithText("Episodio 7").performClick()   // the recent-episode card of 1002 opens the language sheet
        val scenario = launchFromHome("Subtitulado")
        stepUntil { requested("/1002/7/S") }
        // 120 steps of 100 ms carry playback past a 10 s save interval.
        step(12_000)
        stepUntil { runBlocking { dao.getPlaybackProgress(uid, 1002, 7, "S") } != null }
        // The save loop starts with the screen, so its first save falls a little before 10 s of playback.
        assertTrue(runBlocking { dao.getPlaybackProgress(uid, 1002, 7, "S") }!!.position in 5_000L..scenario.player().currentPosition)
        stepUntil {
            // Each column is compared through Db.text against strings, numbers included, as 1002
            // and 7 are here.
            Stubs.supabase.db.table("playback_progress").rows.toList().any {
                Db.text(it["owner_id"]) == uid && Db.text(it["anime_id"]) == "1002" && Db.text(it["episode_number"]) == "7" && Db.text(it["idioma"]) == "S"
            }
        }
        scenario.close()   // the closed player is back on Home
        // The continue-watching card label joins the episode and the language letter: Episodio 7 ·
        // S.
        compose.waitForText("Episodio 7 · S")
        compose.onNodeWithText("Continuar viendo").assertExists()
    }

    @Test
    fun nextEpisodeRequestsTheFollowingEpisode() {
        resumeFromHome(1004, 3, "L", 20_000)
        stepUntil { requested("/1004/3/L") }
        clickControl("Siguiente")
        // Next must fetch episode 4's video, its qualities list and its subtitles, in any order.
        stepUntil { requested("/1004/4/L") && requested("/api/download/qualities-multilang/1004/4/L") && requested("/subtitles/1004/4/L") }
    }

    @Test
    fun pauseShowsThePlayButtonAndClosingReleasesThePlayer() {
        val scenario = resumeFromHome(1004, 3, "L", 20_000)
        // Cast to ExoPlayer because isReleased is not part of the Player interface.
        val player = scenario.player() as ExoPlayer
        stepUntil { player.isPlaying }
        clickControl("Pausa")
        step(500)
        compose.onNodeWithContentDescription("Reproducir").assertExists()
        scenario.close()
        // The same instance read before closing must report released once the activity is gone.
        assertTrue(player.isReleased)
    }

    @Test
    fun aPauseInPictureInPictureKeepsPlaying() {
        val scenario = resumeFromHome(1004, 3, "L", 20_000)
        val player = scenario.player()
        stepUntil { player.isPlaying }
        // The activity is told it entered picture-in-picture before it is moved to STARTED, which
        // runs onPause as a device does when PiP opens.
        scenario.onActivity { it.onPictureInPictureModeChanged(true, Configuration(it.resources.configuration)) }
        scenario.moveToState(Lifecycle.State.STARTED)
        step(500)
        // The player must still be playing after onPause while in picture-in-picture.
        assertTrue(player.isPlaying)
    }

    @Test
    fun aReportReachesTelegramAndShowsTheSuccessText() {
        resumeFromHome(1004, 3, "L", 20_000)
        stepUntil { requested("/1004/3/L") }
        clickControl("Reportar error")
        compose.onNodeWithText("Reportar").performClick()
        stepUntil { Stubs.media.messages.isNotEmpty() }
        // single() also fails if more than one report was sent.
        val text = Stubs.media.messages.single().text!!
        assertTrue(text, "Guardianes del Acero" in text && "Episodio:* 3" in text && "Latino" in text)
        // Polled, because the toast follows the send rather than the click.
        stepUntil { ShadowToast.getTextOfLatestToast() == "Reporte enviado, gracias" }
    }

    @Test
    fun theLanguageSwitchReopensTheEpisodeInLatinoWhenTheQualitiesOfferIt() {
        val scenario = resumeFromHome(1004, 3, "S", 20_000)
        // Both the qualities list, which offers L, and the S video must have been requested before
        // the switch.
        stepUntil { requested("/api/download/qualities-multilang/1004/3/S") && requested("/1004/3/S") }
        step(1_000)
        clickControl("Idioma")
        compose.onNodeWithText("OK").performClick()
        step(500)
        // The switch starts a new player intent from the player itself, so it is read from that
        // activity's shadow.
        val relaunch = shadowOf(scenario.activity()).nextStartedActivity
        assertEquals("1004/3/L", relaunch.getStringExtra("VIDEO_URL"))
        assertEquals(8, relaunch.getIntExtra("TOTAL_EPISODES", 0))
        // Launched by hand like the first and added to players, so it is closed after the test.
        players += ActivityScenario.launch<VideoPlayerActivity>(relaunch)
        stepUntil { requested("/1004/3/L") }
    }
}

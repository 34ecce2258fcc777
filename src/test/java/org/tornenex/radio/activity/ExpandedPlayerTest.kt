/*
 * Builds the playback service, binds it as the app's media browser service, then opens the
 * expanded player and drives its buttons and seek bar. Robolectric's transport controls do
 * nothing, so a shadow records each request in a shared list and sends rewind, fast forward and
 * seek to the service's session callback; tests read both that list and the engine's position.
 * Setup waits for the start-up upgrade, stores one show, clears the queue and resets the shadow's
 * state; teardown closes activities, destroys the service and resets the database singleton.
 */
package org.tornenex.radio.activity

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import app.playback.ExoPlaybackEngine
import app.playback.QueueManager
import app.timeline.MediaTimeline
import app.ui.pointAppAtReplacement
import app.ui.sessionMetadata
import app.ui.binding.StreamInfo
import app.viewmodel.NowPlayingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show
import org.tornenex.radio.service.MusicPlaybackService
import java.time.Duration

/**
 * The expanded player (J7) opened from the now playing bar on a track of an archived show: it shows
 * the track and the show, and each control reaches the playback service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ExpandedPlayerTest.ServiceTransportControls::class])
class ExpandedPlayerTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val hour = 3_600_000L
    /**
     * A two-hour show; its mediaId as a string travels in the player intent and the play list
     * extra.
     */
    private val show = Show(202L).apply { airDate = 1_700_000_000_000L; endDate = airDate + 2 * hour; title = "Midday Mix" }
    private val mediaId = show.mediaId.toString()
    /**
     * Assigned in startService; service reads through it, so neither may be used before setup
     * runs.
     */
    private lateinit var started: ServiceController<MusicPlaybackService>
    private val service: MusicPlaybackService get() = started.get()

    /**
     * The system's media session plumbing, which Robolectric lacks: records what the app's media
     * controller asks, and hands seeks to the playback service's session callback.
     */
    @Implements(MediaController.TransportControls::class)
    class ServiceTransportControls {
        // Rewind, fast forward and seek reach the service's callback and move the engine; the
        // other four requests are only recorded.
        @Implementation fun rewind() = ask("rewind") { onRewind() }
        @Implementation fun fastForward() = ask("fastForward") { onFastForward() }
        @Implementation fun seekTo(position: Long) = ask("seekTo $position") { onSeekTo(position) }
        // Only whether the rating is a heart is recorded, so a heart rating appears as "setRating
        // true".
        @Implementation fun setRating(rating: Rating) = ask("setRating ${rating.hasHeart()}") {}
        @Implementation fun playFromMediaId(mediaId: String, extras: Bundle?) = ask("playFromMediaId $mediaId") {}
        @Implementation fun play() = ask("play") {}
        @Implementation fun pause() = ask("pause") {}

        companion object {
            /**
             * Shared by every shadow instance across tests; startService clears it so each test
             * sees only its own requests.
             */
            val asked = mutableListOf<String>()
            var session: MusicPlaybackService? = null
            /**
             * The lambda runs with the service's session callback as receiver; session must be set
             * first or the !! throws.
             */
            fun ask(what: String, then: org.tornenex.radio.playback.PlaybackManager.MediaSessionCallback.() -> Unit) {
                asked += what
                session!!.playbackManager.mediaSessionCallback.then()
            }
        }
    }

    @Before
    fun startService() {
        val kexp = app.getSharedPreferences("kexp", 0)
        val upgraded = System.currentTimeMillis() + 20_000
        // Waits while lastAppVersion is still 0, so the first-run upgrade cannot wipe settings
        // after the test begins.
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < upgraded) Thread.sleep(20)
        // The action bar title "Midday Mix" comes from this stored show, so it is inserted before
        // any activity opens.
        runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().showDao().insertAll(listOf(show)) }
        // The queue is a shared instance; the first test needs it empty so the play button goes
        // live.
        QueueManager.instance.clear()
        started = Robolectric.buildService(MusicPlaybackService::class.java).create()
        // Every bind to the service's component gets this binder, so the activity's media browser
        // connects to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlaybackService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // Points the shadow at this test's service before any control is clicked.
        ServiceTransportControls.session = service
        ServiceTransportControls.asked.clear()
    }

    private val opened = mutableListOf<ActivityController<ExpandedPlayerActivity>>()

    @After
    fun stopService() {
        // Activities are closed before the service they are bound to is destroyed.
        opened.forEach { it.pause().stop().destroy() }
        started.destroy()
        // the next test's app opens its own database
        KexpDatabase.getInstance().close()
        // Clears the private static instance by reflection, so getInstance builds a new database
        // instead of returning the closed one.
        KexpDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs main-looper tasks due within 500 ms of shadow time, letting posted callbacks reach the
     * views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Opens the player as the now playing bar does, with the bar's item. */
    private fun openFromNowPlayingBar(): ExpandedPlayerActivity {
        val playing = StreamInfo().apply {
            // 7200 seconds is shown as "2:00:00"; description carries the show's media id.
            title = "Undertow"; artist = "Low Tide"; description = mediaId; durationSeconds = 7200; progressMax = 7200
        }
        val intent = Intent(app, ExpandedPlayerActivity::class.java)
            .putExtra("org.tornenex.android.extra.metadata", playing)
            .putExtra("org.tornenex.android.extra.using_transition", true)
        // Kept in opened so teardown can close it; the looper is idled so the views show the item.
        return Robolectric.buildActivity(ExpandedPlayerActivity::class.java, intent).setup().also { opened += it }.get().also { idle() }
    }

    private fun text(activity: ExpandedPlayerActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun click(activity: ExpandedPlayerActivity, id: Int) {
        activity.findViewById<android.view.View>(id)!!.performClick()
        idle()
    }

    @Test
    fun showsThePlayingTrackAndShowAndGoesLive() {
        val activity = openFromNowPlayingBar()
        assertEquals("Undertow", text(activity, R.id.titleText))
        assertEquals("Low Tide", text(activity, R.id.artistText))
        assertEquals("2:00:00", text(activity, R.id.durationText))
        assertEquals("Midday Mix", activity.supportActionBar!!.title)

        // nothing queued: the play button asks for the live stream and plays it
        click(activity, R.id.playPauseButton)
        // With an empty queue the play button asks for __LIVE__ and then play, in that order.
        assertEquals(listOf("playFromMediaId __LIVE__", "play"), ServiceTransportControls.asked)
    }

    @Test
    fun controlsSeekTheArchivedShowSaveTheTrackAndOpenThePlayList() {
        // the service plays the show twenty minutes in
        val engine = service.playbackManager.playback as ExoPlaybackEngine
        engine.mediaId = mediaId
        engine.timeline = MediaTimeline(MediaMetadataCompat.Builder().build())
        engine.duration = 2 * hour
        // A third of an hour: the position starts at 1,200,000 ms, twenty minutes in.
        engine.playbackStart = hour / 3
        // Publishes a playing state, so the player opens onto a running archived show.
        service.playbackManager.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        val activity = openFromNowPlayingBar()
        // the session's metadata with the track's rating reaches the controller
        val controller = MediaControllerCompat.getMediaController(activity).mediaController as MediaController
        // Metadata is delivered by hand: executeOnMetadataChanged runs the controller's callbacks
        // with an unrated heart for the track.
        Shadow.extract<ShadowMediaController>(controller).executeOnMetadataChanged(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Undertow")
            .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(false))
            .build().mediaMetadata as MediaMetadata)
        idle()

        click(activity, R.id.fastForwardButton)
        // Fast forward adds five minutes: 1,200,000 + 300,000 = 1,500,000 ms; the rewind after it
        // returns to 1,200,000.
        assertEquals(hour / 3 + 5 * 60_000, engine.playbackStart)
        click(activity, R.id.rewindButton)
        assertEquals(hour / 3, engine.playbackStart)

        val bar = activity.binding!!.seekBar
        // The seek bar's listener is driven by hand as a drag would: start tracking, set progress,
        // stop tracking.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = 3000
        listener.onStopTrackingTouch(bar)
        idle()
        // A progress of 3000 becomes 3,000,000 ms, as the bar counts seconds (progressMax 7200 for
        // two hours), so 3000 is fifty minutes in.
        assertEquals(3_000_000L, engine.playbackStart)

        click(activity, R.id.savePlayButton)
        // Saving sends a heart rating, against the unrated heart delivered earlier; no play or
        // pause request was sent.
        assertEquals(listOf("fastForward", "rewind", "seekTo 3000000", "setRating true"), ServiceTransportControls.asked)

        click(activity, R.id.leadingButton)
        val playList = shadowOf(activity).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, playList.component!!.className)
        // The play list opens for the archived show's media id.
        assertEquals(mediaId, playList.getStringExtra("org.tornenex.android.extra.mediaId"))
    }

    @Test
    fun withTheLiveStreamPlayingThePlayListButtonOpensTheLiveList() {
        // Points the app at a local server for the live play; the finally stops it even when a
        // check fails.
        val server = pointAppAtReplacement()
        try {
            // the live stream plays, and the service publishes its latest play of the show on the air
            service.playbackManager.mediaSessionCallback.onPlayFromMediaId("__LIVE__", null)
            val end = System.currentTimeMillis() + 20_000
            // Polls until the session metadata carries a non-zero airDate extra, failing after 20
            // s; each pass idles the looper so the service's work can run.
            while ((service.sessionMetadata()?.getLong("org.tornenex.android.airDate") ?: 0L) == 0L) {
                check(System.currentTimeMillis() < end) { "no live play in the session" }
                idle()
            }
            val metadata = service.sessionMetadata()!!
            // the now playing bar holds what the session hands its controller, and opens the player with it
            val bar = NowPlayingViewModel(app).apply {
                callback.setMetadata(metadata)
                callback.setPlaybackState(service.playbackManager.playbackStateLiveData.value)
            }
            val intent = Intent(app, ExpandedPlayerActivity::class.java).putExtra("org.tornenex.android.extra.metadata", bar.playerState)
            val activity = Robolectric.buildActivity(ExpandedPlayerActivity::class.java, intent).setup().also { opened += it }.get()
            val controller = MediaControllerCompat.getMediaController(activity).mediaController as MediaController
            Shadow.extract<ShadowMediaController>(controller).executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
            idle()

            click(activity, R.id.leadingButton)
            // With the live stream playing, the play list opens for __LIVE__ instead of a show's
            // media id.
            assertEquals("__LIVE__", shadowOf(activity).nextStartedActivity.getStringExtra("org.tornenex.android.extra.mediaId"))
        } finally {
            server.stop()
        }
    }
}

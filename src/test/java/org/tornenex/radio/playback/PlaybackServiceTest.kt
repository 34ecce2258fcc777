package org.tornenex.radio.playback

import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.media.MediaMetadataCompat
import android.media.MediaMetadata
import android.media.session.MediaController
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.appcompat.widget.Toolbar
import androidx.media.MediaBrowserServiceCompat
import app.media.Dates
import app.media2.ShowMediaId
import app.playback.ExoPlaybackEngine
import app.repository.PlayRepositories
import app.repository.fetchMediaEntry
import app.ui.sessionMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.tornenex.android.R
import org.tornenex.radio.activity.MainActivity
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show
import org.tornenex.radio.network.api.RadioApiProvider
import org.tornenex.radio.receiver.CustomMediaActionReceiver
import org.tornenex.radio.service.MusicPlaybackService
import radioapi.RadioApiServer
import timeline.TimelineCache
import java.time.Duration

/**
 * The playback service as its clients drive it: a media screen connects (no Play services here, so
 * no cast button and local playback), the live stream and an archive show play from the radio API's
 * replacement, and the session, the notification, the progress and the pause paths follow.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {

    private lateinit var server: RadioApiServer
    private lateinit var service: ServiceController<MusicPlaybackService>
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The start's upgrade clears the settings on a first run: point the app at the
        // replacement once it is done
        val kexp = app.getSharedPreferences("kexp", 0)
        val upgraded = System.currentTimeMillis() + 20_000
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < upgraded) Thread.sleep(20)
        runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().clearAllTables() }
        PlayRepositories.getInstance().playRepository.nextFetchTime = 0
        server = RadioApiServer().start(0)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(RadioApiProvider.BASE_URL_KEY, server.url).commit()
        service = Robolectric.buildService(MusicPlaybackService::class.java).create()
        service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        idle()
    }

    @After
    fun tearDown() {
        service.destroy()
        idle()
        server.stop()
        // The next test's application opens its own database
        KexpDatabase.getInstance().close()
        KexpDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, letting the player's threads work, until the condition holds. */
    private fun waitFor(what: String, seconds: Long = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) {
                "timed out waiting for $what; session: ${service.get().mediaSessionManager?.mediaSession?.controller?.playbackState}"
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun controller() = MediaControllerCompat(app, service.get().mediaSessionManager.mediaSession.sessionToken)

    private fun state(controller: MediaControllerCompat) = controller.playbackState?.state

    /** Hands the start commands the app sent to the service on to it, as the system would. */
    private fun deliverStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 2)
            idle()
        }
    }

    /** The newest play the replacement answers. */
    private fun latestPlay() = RadioApiProvider.getInstance().api
        .fetchPlays(Dates.formatTimestamp(System.currentTimeMillis() - 3_600_000L), null, 1)
        .execute().body()!!.results!!.first()

    /** What the session hands its controllers' commands to (Robolectric's sessions don't pass them on). */
    private fun session() = service.get().playbackManager.mediaSessionCallback

    private fun playLive(controller: MediaControllerCompat) {
        session().onPlayFromMediaId("__LIVE__", null)
        waitFor("live playing") { state(controller) == PlaybackStateCompat.STATE_PLAYING }
    }

    @Test
    fun mediaScreenConnectsWithoutCastButtonWhilePlaybackStaysLocal() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("connection") { MediaControllerCompat.getMediaController(activity) != null }
        assertEquals(service.get().mediaSessionManager.mediaSession.sessionToken,
            MediaControllerCompat.getMediaController(activity).sessionToken)
        // No Play services here: no cast context and no cast button; the service plays locally
        assertNull(activity.castContext)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        assertNotNull(menu.findItem(R.id.playlist))
        assertNull(menu.findItem(R.id.cast_button_item))
        assertNull(service.get().playbackManager.castSessionManager)
        assertTrue(service.get().playbackManager.playback is ExoPlaybackEngine)
    }

    @Test
    fun liveStreamPlaysWithTheLatestPlayInSessionAndNotificationWhoseHeartSavesItThenPausesAndStops() {
        val controller = controller()
        playLive(controller)
        val engine = service.get().playbackManager.playback as BasePlayback
        assertEquals(server.url + "streams/live", engine.mediaUri.toString())

        // The service refreshes the live plays 10 s after it starts, then every 30 s
        val latest = latestPlay()
        waitFor("latest play in the session") {
            service.get().sessionMetadata()?.getLong("org.tornenex.android.airDate") == latest.airdate!!.time
        }
        assertEquals(latest.song, service.get().sessionMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))

        // The system hands the session's metadata to its controllers, which the notification reads
        val session = service.get().mediaSessionManager.mediaSession
        shadowOf(session.controller.mediaController as MediaController).setMetadata(service.get().sessionMetadata()!!.mediaMetadata as MediaMetadata)
        // Playing asked the service to go to the foreground
        deliverStartedServices()
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(latest.song, notification.extras.getString(Notification.EXTRA_TITLE))
        val titles = notification.actions.map { it.title.toString() }
        assertEquals(listOf(app.getString(R.string.pause), app.getString(R.string.save_play)), titles)

        // The heart goes through the custom action receiver to the service, which rates the track
        // in the session; the session hands the rating to its callback, which saves the track
        val heart = shadowOf(notification.actions[1].actionIntent).savedIntent
        CustomMediaActionReceiver().onReceive(app, heart)
        assertEquals(MusicPlaybackService::class.java.name, shadowOf(app).peekNextStartedService().component!!.className)
        deliverStartedServices()
        session().onSetRating(heart.getParcelableExtra("org.tornenex.android.ratingExtra"))
        waitFor("track saved") {
            runBlocking(Dispatchers.IO) {
                KexpDatabase.getInstance().savedPlayDao().findByTrack(latest.song, latest.artist, latest.album) != null
            }
        }

        // The replacement's streams last two seconds and the live one restarts at its end: an end
        // the player has already reported is handled first, so that it doesn't resume the pause
        idle()
        session().onPause()
        waitFor("paused") { state(controller) == PlaybackStateCompat.STATE_PAUSED }
        session().onStop()
        waitFor("stopped") { state(controller) == PlaybackStateCompat.STATE_STOPPED }
    }

    @Test
    fun losingAudioFocusAndUnpluggingHeadphonesPause() {
        val controller = controller()
        playLive(controller)
        val audioManager = app.getSystemService(AudioManager::class.java)
        val focus = shadowOf(audioManager).lastAudioFocusRequest
        idle()
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor("paused by focus loss") { state(controller) == PlaybackStateCompat.STATE_PAUSED }
        // Focus back: the paused stream resumes
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor("resumed") { state(controller) == PlaybackStateCompat.STATE_PLAYING }

        deliverStartedServices()
        idle()
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        deliverStartedServices()
        waitFor("paused by noise") { state(controller) == PlaybackStateCompat.STATE_PAUSED }
    }

    @Test
    fun archiveShowPlaysFromItsOffsetMovesToTheNextSegmentKeepsItsLengthUnderItsTracksAndSavesItsProgress() {
        // A two-hour show that started on the hour, listened to for one second
        val hour = 3_600_000L
        val show = Show(42L).apply {
            airDate = (System.currentTimeMillis() / hour - 4) * hour
            endDate = airDate + 2 * hour
            title = "Morning Show"
            progress = 1000L
        }
        runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().showDao().insertAll(listOf(show)) }
        // As a screen does before it plays a show
        val timeline = runBlocking { PlayRepositories.getInstance().archiveShowRepository.fetchMediaEntry(show) }!!
        assertEquals(2, timeline.size())
        TimelineCache.instance.store(timeline)
        // Its plays stored, as its play list stores them
        runBlocking { PlayRepositories.getInstance().playRepository.fetchPlaysWithDefaults(show.airDate, show.endDate) }

        val controller = controller()
        session().onPlayFromMediaId(ShowMediaId(42L, show.airDate).toString(), null)
        // The first segment lasts a second past the offset: its address and start are taken as soon as it loads
        var first: Pair<Any?, Long>? = null
        waitFor("show playing") {
            val loading = service.get().playbackManager.playback as? ExoPlaybackEngine
            if (first == null) loading?.player?.let { first = loading.mediaUri to it.currentPosition }
            state(controller) == PlaybackStateCompat.STATE_PLAYING
        }
        val engine = service.get().playbackManager.playback as ExoPlaybackEngine
        assertEquals(timeline.getSegment(0).uri, first!!.first)
        assertTrue(first!!.second >= 1000L)

        // Once one of the show's tracks plays, the session keeps the show's length and media id
        var track: MediaMetadataCompat? = null
        fun noteTrack() = service.get().sessionMetadata()?.takeIf { it.containsKey("org.tornenex.android.playType") }?.also { track = it }
        waitFor("next segment") { noteTrack(); engine.mediaUri == timeline.getSegment(1).uri }
        waitFor("a track of the show") { noteTrack(); track != null }
        assertEquals(2 * hour, track!!.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        assertEquals(ShowMediaId(42L, show.airDate).toString(), track!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        waitFor("show ended") { state(controller) == PlaybackStateCompat.STATE_STOPPED }
        val saved = runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().showDao().getShow(42L) }
        assertNotEquals(1000L, saved.progress)
        assertTrue(saved.progress > 1000L)
    }
}

/*
 * Drives PlaybackManager directly rather than through a service. playbackManager() builds the
 * manager on a hand-made lifecycle, the Cast session listener's callbacks are called by hand with
 * mocked sessions, and the media session callback starts playback. The load test first stores a
 * show's timeline in TimelineCache, then captures the queue items handed to the mocked
 * RemoteMediaClient and checks each field against the value it came from. The second test starts a
 * session whose remote client is null, ends it, and expects the local engine back.
 */
package org.tornenex.radio.playback

import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.media2.ShowMediaId
import app.timeline.MediaTimeline
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.ArgumentMatchers.anyLong
import org.mockito.ArgumentMatchers.isNull
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timeline.TimelineCache

/**
 * A cast session that starts switches the playback manager to cast playback, which sends the queue
 * item it plays to the receiver as the Cast SDK's own load request.
 */
@RunWith(RobolectricTestRunner::class)
class CastPlaybackTest {

    private fun playbackManager(): PlaybackManager {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the registry's main-thread checks. The manager is built while the
            // lifecycle is still INITIALIZED and only then moved to CREATED, so any observer the
            // manager adds receives the CREATED event.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val manager = PlaybackManager(RuntimeEnvironment.getApplication(), owner.lifecycle)
        owner.registry.currentState = Lifecycle.State.CREATED
        return manager
    }

    @Test
    fun loadRequestCarriesStreamAddressMetadataAndStartPosition() {
        val manager = playbackManager()

        // A show aired at airTime; its archive stream holds it from 10 minutes in
        val airTime = 1_700_000_000_000L
        // The same id string is used to play the show and is expected back in the load request's
        // customData under "mediaId".
        val mediaId = ShowMediaId(42, airTime).toString()
        val timeline = MediaTimeline(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Morning Show")
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "A Host")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 3_600_000L)
            .build())
        val stream = Uri.parse("http://127.0.0.1/streams/archive/1699999200000.wav")
        // The segment starts at airTime and its stream offset is 600000 ms. The expected start of
        // 720 s is that offset plus the 120000 ms position, divided by 1000.
        timeline.segments.add(MediaTimeline.TimelineSegment(stream, 600_000L, airTime, 3_000_000L))
        // Listened up to two minutes into the show
        timeline.position = 120_000L
        TimelineCache.instance.store(timeline)

        // Deep stubs make unstubbed chained calls on the mocks return further mocks instead of
        // null. currentItem is null, so the receiver has nothing loaded.
        val client = mock(RemoteMediaClient::class.java, RETURNS_DEEP_STUBS)
        `when`(client.currentItem).thenReturn(null)
        `when`(client.hasMediaSession()).thenReturn(true)
        val session = mock(CastSession::class.java, RETURNS_DEEP_STUBS)
        `when`(session.remoteMediaClient).thenReturn(client)

        // The Cast framework reports the started session; a controller then plays the show
        manager.CastSessionListener().onSessionStarted(session, "session")
        assertTrue(manager.playback is CastPlayback)
        manager.mediaSessionCallback.onPlayFromMediaId(mediaId, null)
        // Running the main looper lets posted work send the load before it is verified.
        shadowOf(Looper.getMainLooper()).idle()

        val items = ArgumentCaptor.forClass(Array<MediaQueueItem>::class.java)
        // The captured overload takes the items, a start index, a repeat mode, a play position and
        // custom data. The custom data is required to be null.
        verify(client).queueLoad(items.capture(), anyInt(), anyInt(), anyLong(), isNull())
        val item = items.value.single()
        val media = item.media!!
        assertEquals(stream.toString(), media.contentId)
        assertEquals("audio/mpeg", media.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.streamType)
        assertEquals("Morning Show", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals(mediaId, media.customData!!.getString("mediaId"))
        // The stream position of two minutes into the show: 10 + 2 minutes, in seconds
        assertEquals(720.0, item.startTime, 0.0)
        assertEquals(true, item.autoplay)
    }

    @Test
    fun aSessionWithoutRemoteClientEndsBackOnTheLocalEngine() {
        val manager = playbackManager()
        val session = mock(CastSession::class.java, RETURNS_DEEP_STUBS)
        // With no remote client, the started session has nothing to send to, and ending the
        // session is expected to leave the ExoPlaybackEngine in place.
        `when`(session.remoteMediaClient).thenReturn(null)
        manager.CastSessionListener().onSessionStarted(session, "session")
        manager.CastSessionListener().onSessionEnded(session, 0)
        assertTrue(manager.playback is app.playback.ExoPlaybackEngine)
    }
}

package app.ui

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.preference.ListPreference
import app.playback.ExoPlaybackEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.android.R
import org.tornenex.radio.activity.SettingsActivity
import org.tornenex.radio.service.MusicPlaybackService

/**
 * Settings (J16; the drawer opening it is MainActivityTest's): a list shows its value as summary, a new buffer time
 * reaches the playback engine through the service's update-settings command, and a new image
 * loading choice refreshes the widgets and says so in a snackbar instead.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** What the app asked the playback service to do (Firebase starts services of its own). */
    private fun playbackCommands() = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.component?.className == MusicPlaybackService::class.java.name }.toList()

    @Test
    fun bufferTimeReachesThePlaybackEngineAndImageLoadingIsAnnounced() {
        // the start's upgrade wipes the settings on a first run: it ends first
        val kexp = app.getSharedPreferences("kexp", 0)
        val upgraded = System.currentTimeMillis() + 20_000
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < upgraded) Thread.sleep(20)
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SettingsFragment

        val bufferTime = fragment.findPreference<ListPreference>(app.getString(R.string.bufferTimeKey))!!
        assertEquals("30 seconds", bufferTime.summary)
        bufferTime.value = "60000"
        assertEquals("1 minute", bufferTime.summary)
        service.withIntent(playbackCommands().single()).startCommand(0, 1)
        assertEquals(60_000L, (service.get().playbackManager.playback as ExoPlaybackEngine).getPosition())

        fragment.findPreference<ListPreference>(app.getString(R.string.showImagesKey))!!.value = "never"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, playbackCommands().size)
        val snackbar = settings.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.image_loading_changed), snackbar?.text.toString())
        service.destroy()
    }
}

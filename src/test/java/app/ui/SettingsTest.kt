package app.ui

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import app.playback.ExoPlaybackEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.tornenex.android.R
import org.tornenex.radio.activity.SettingsActivity
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.service.MusicPlaybackService
import org.tornenex.radio.widget.TwoLineListPreference

/**
 * Settings (J16; the drawer opening it is MainActivityTest's): a list shows its value as summary,
 * the quality list offers each choice with its subtitle, a new buffer time reaches the playback
 * engine through the service's update-settings command, and a new image loading choice refreshes
 * the widgets and says so in a snackbar instead.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** What the app asked the playback service to do (Firebase starts services of its own). */
    private fun playbackCommands() = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.component?.className == MusicPlaybackService::class.java.name }.toList()

    private lateinit var settings: ActivityController<SettingsActivity>

    private fun openSettings(): SettingsFragment {
        // the start's upgrade wipes the settings on a first run: it ends first
        val kexp = app.getSharedPreferences("kexp", 0)
        val upgraded = System.currentTimeMillis() + 20_000
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < upgraded) Thread.sleep(20)
        settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        return shownFragment()
    }

    private fun shownFragment() =
        settings.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SettingsFragment

    @Test
    fun qualityListShowsEachChoiceWithItsSubtitleAndKeepsTheTappedOne() {
        val fragment = openSettings()
        val quality = fragment.findPreference<TwoLineListPreference>(app.getString(R.string.mobileQualityKey))!!
        quality.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val row = list.adapter.getView(1, null, list)
        assertEquals("64 kbps AAC", row.findViewById<TextView>(R.id.subtitle)!!.text.toString())
        list.performItemClick(row, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("normal", app.getSharedPreferences("kexp", 0).getString(app.getString(R.string.mobileQualityKey), null))
        assertEquals("Normal", quality.summary)
        // a turned screen still shows it
        settings.recreate()
        assertEquals("Normal", shownFragment().findPreference<TwoLineListPreference>(app.getString(R.string.mobileQualityKey))!!.summary)
    }

    @Test
    fun bufferTimeReachesThePlaybackEngineAndImageLoadingIsAnnounced() {
        val service = Robolectric.buildService(MusicPlaybackService::class.java).create()
        val fragment = openSettings()

        val bufferTime = fragment.findPreference<ListPreference>(app.getString(R.string.bufferTimeKey))!!
        assertEquals("30 seconds", bufferTime.summary)
        bufferTime.value = "60000"
        assertEquals("1 minute", bufferTime.summary)
        service.withIntent(playbackCommands().single()).startCommand(0, 1)
        assertEquals(60_000L, (service.get().playbackManager.playback as ExoPlaybackEngine).getMaxBufferTime())

        fragment.findPreference<ListPreference>(app.getString(R.string.showImagesKey))!!.value = "never"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, playbackCommands().size)
        val snackbar = fragment.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.image_loading_changed), snackbar?.text.toString())
        service.destroy()
        // the service opened the database for this test's app: the next test's app opens its own
        KexpDatabase.getInstance().close()
        KexpDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

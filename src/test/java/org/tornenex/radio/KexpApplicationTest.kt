/*
 * Checks what the application does as it starts under Robolectric, and what runUpgrade changes in
 * the stored settings and the cache directory. A @Before step waits until the start-up upgrade has
 * stored its version, so no test races it. The upgrade tests seed an older lastAppVersion with
 * settings, call runUpgrade directly and read back what it kept, rewrote or removed.
 */
package org.tornenex.radio

import android.content.Context
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import app.media.CrashlyticsTree
import app.media.runUpgrade
import app.media2.AlbumArtCache
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import timber.log.Timber
import java.io.File
import org.tornenex.android.R

@RunWith(RobolectricTestRunner::class)
class KexpApplicationTest {
    private val app: KexpApplication = RuntimeEnvironment.getApplication() as KexpApplication
    /**
     * The same "kexp" preferences file runUpgrade reads and writes, so values seeded here are the
     * ones it sees.
     */
    private val sp = app.getSharedPreferences("kexp", Context.MODE_PRIVATE)

    /** The upgrade onCreate launched has run to its end (it stores the version last). */
    @Before
    fun awaitStartUpgrade() {
        val end = System.currentTimeMillis() + 20_000
        // Polls every 20 ms until either 1726 appears or 20 s pass; the assert after it turns the
        // deadline into a failure.
        while (sp.getInt("lastAppVersion", 0) != 1726 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1726, sp.getInt("lastAppVersion", 0))
    }

    @Test
    fun startSetsHolderPlantsTreeStartsFirebaseAndBuildsArt() {
        assertSame(app, KexpApplication.ApplicationHolder.application)
        assertTrue(Timber.forest().any { it is CrashlyticsTree })
        assertEquals("radio-local", FirebaseApp.getInstance().options.projectId)
        // No assertion follows: the call runs the planted tree's path with an exception and passes
        // as long as logging does not throw.
        Timber.e(IllegalStateException("reported to crash reporting")) // the tree hands it to Crashlytics
        assertTrue(File(app.cacheDir, "artCache/airBreakArt.webp").exists())
        assertTrue(File(app.cacheDir, "artCache/airBreakIcon.webp").exists())
        // The default art file carries a prefix in its name, so only the suffix is matched.
        assertTrue(File(app.cacheDir, "artCache").list()!!.any { it.endsWith("_defaultArt.webp") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the image as a device does (the legacy mode makes up a bitmap)
    fun defaultArtFileIsWrittenFromTheDefaultAlbumImage() {
        // The !! and the length check together require a non-empty file to be written for the
        // given colour.
        assertTrue(AlbumArtCache.getDefaultArtFile(app, 0xFF336699.toInt())!!.length() > 0)
    }

    @Test
    fun upgradeFrom1704MapsOldStreamDropsLongBufferAndOldCaches() {
        // A non-empty old cache directory, so the upgrade has to remove its contents too.
        val old = File(app.cacheDir, "httpCache").apply { mkdirs() }
        File(old, "entry").writeText("x")
        File(app.cacheDir, "okhttp").mkdirs()
        // commit writes synchronously, so runUpgrade reads these values when it runs.
        sp.edit().putInt("lastAppVersion", 1704)
            .putString(app.getString(R.string.liveStreamKey), app.getString(R.string.old_live_aac_uri))
            .putString(app.getString(R.string.bufferTimeKey), "300000").commit()

        runBlocking { runUpgrade(app) }

        assertEquals(app.getString(R.string.valueNormalQuality), sp.getString(app.getString(R.string.mobileQualityKey), null))
        assertFalse(sp.contains(app.getString(R.string.liveStreamKey)))
        // The 300000 buffer is dropped, while the next test's 60000 buffer survives.
        assertFalse(sp.contains(app.getString(R.string.bufferTimeKey)))
        assertFalse(old.exists())
        assertFalse(File(app.cacheDir, "okhttp").exists())
        assertEquals(1726, sp.getInt("lastAppVersion", 0))
    }

    @Test
    fun upgradeKeepsShortBufferAndFirstRunWipesSettings() {
        sp.edit().putInt("lastAppVersion", 1704).putString(app.getString(R.string.bufferTimeKey), "60000").commit()
        runBlocking { runUpgrade(app) }
        assertEquals("60000", sp.getString(app.getString(R.string.bufferTimeKey), null))

        val spd = PreferenceManager.getDefaultSharedPreferences(app)
        spd.edit().putString("stale", "x").commit()
        // With version 0 the upgrade takes its first-run path, clearing the default preferences
        // and the "kexp" buffer set above.
        sp.edit().putInt("lastAppVersion", 0).commit()
        runBlocking { runUpgrade(app) }
        assertNull(spd.getString("stale", null))
        assertNull(sp.getString(app.getString(R.string.bufferTimeKey), null))
    }
}

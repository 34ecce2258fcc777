/*
 * Brings stored settings and caches up to date when a newer build starts, keyed on the number kept
 * under "lastAppVersion" in the "kexp" preferences. Each block runs when the stored number is at
 * or below its threshold, so the blocks add up: a stored 0 runs all three, and a stored 1710 runs
 * only the third. Album art is rebuilt on every call, and 1726 is stored at the end.
 */
package app.media

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.media2.AlbumArtCache
import logging.Logger
import androidx.core.content.edit
import org.tornenex.android.R
import java.io.File

internal fun performUpgrade(application: Application) {
    val sp = application.applicationContext.getSharedPreferences("kexp", Context.MODE_PRIVATE)
    val lastAppVersion = sp.getInt("lastAppVersion", 0)
    // no version recorded yet: clear all saved settings
    if (lastAppVersion == 0) {
        val spd = PreferenceManager.getDefaultSharedPreferences(application)
        spd.edit { clear() }
        // Both the default and the "kexp" preference files are emptied; the two later blocks still
        // run, since 0 is under both thresholds.
        sp.edit { clear() }
    }
    // map the old stream uri setting to a mobile quality value
    if (lastAppVersion <= 1704) {
        val liveStreamKey = application.getString(R.string.liveStreamKey)
        val livePref = sp.getString(liveStreamKey, null)
        // Only the three known old stream URIs map to a quality. Any other value, or none, sets no
        // quality, yet the old key is still removed below.
        if (application.getString(R.string.old_live_mp3_128_uri) == livePref) {
            application.putString(application.getString(R.string.mobileQualityKey), application.getString(R.string.valueHighQuality))
        } else if (application.getString(R.string.old_live_mp3_32_uri) == livePref) {
            application.putString(application.getString(R.string.mobileQualityKey), application.getString(R.string.valueLowQuality))
        } else if (application.getString(R.string.old_live_aac_uri) == livePref) {
            application.putString(application.getString(R.string.mobileQualityKey), application.getString(R.string.valueNormalQuality))
        }
        application.remove(liveStreamKey)
        // Remove the buffer time setting if it is longer than 2 minutes
        if (application.getBufferTime() > 120 * 1000L) {
            val bufferTimeKey = application.getString(R.string.bufferTimeKey)
            sp.edit { remove(bufferTimeKey) }
        }
    }
    // drop stored play dates and the old http caches
    if (lastAppVersion <= 1716) {
        application.remove("latestPlayDateInMilli")
        application.remove("recentPlayDateInMilli")
        application.remove("recentShowDateInMilli")
        val httpCache = File(application.cacheDir, "httpCache")
        if (httpCache.exists()) {
            // Only the files directly inside the folder are deleted before the folder itself;
            // listFiles gives null when the folder can't be listed, and then no file is deleted.
            if (httpCache.isDirectory) {
                val files = httpCache.listFiles()
                files?.forEach { it.delete() }
            }
            httpCache.delete()
        }
        val okhttpCache = File(application.cacheDir, "okhttp")
        if (okhttpCache.exists()) {
            if (okhttpCache.isDirectory) {
                val files = okhttpCache.listFiles()
                files?.forEach { it.delete() }
            }
            okhttpCache.delete()
        }
    }
    // These three steps run on every call, whatever the stored version is, in the order clear,
    // build, store.
    AlbumArtCache.clearDynamicImages(application)
    Logger.log("buildDynamicImages")
    AlbumArtCache.buildDynamicImages(application)
    AlbumArtCache.storeDynamicImages(application)
    // The version is written last, so if an earlier step throws, it stays unchanged and every step
    // runs again next time.
    sp.edit {
        putInt("lastAppVersion", 1726)
    }
}

package app.media

import android.content.Context
import androidx.core.content.edit
import org.tornenex.android.R

/**
 * The user's settings, kept in the "kexp" preferences (the settings screen's store).
 */
object SettingsUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("kexp", Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = prefs(context).edit { putString(key, value) }

    /** The saved value, or the given default string when none is saved. */
    @JvmStatic
    fun getString(context: Context, key: String, defaultResId: Int): String =
        prefs(context).getString(key, null) ?: context.getString(defaultResId)

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit { remove(key) }

    /** How long a paused stream keeps buffering, in milliseconds; 0 when not set. */
    @JvmStatic
    fun getMaxBufferTime(context: Context): Long =
        prefs(context).getString(context.getString(R.string.bufferTimeKey), null)?.toLongOrNull() ?: 0L
}

fun Context.putString(key: String, value: String?) = SettingsUtils.putString(this, key, value)

fun Context.remove(key: String) = SettingsUtils.remove(this, key)

fun Context.getBufferTime(): Long = SettingsUtils.getMaxBufferTime(this)

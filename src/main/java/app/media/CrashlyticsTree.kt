package app.media

import android.util.Log
import timber.log.Timber
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Log tree that forwards every entry except verbose and debug ones to the Crashlytics log.
 *
 * Entries that carry a throwable are recorded as non-fatal exceptions, with the first line of the
 * message logged as context.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority != Log.VERBOSE && priority != Log.DEBUG
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val priorityLetter: Char = when (priority) {
            Log.VERBOSE -> 'V'
            Log.DEBUG -> 'D'
            Log.INFO -> 'I'
            Log.WARN -> 'W'
            Log.ERROR -> 'E'
            Log.ASSERT -> 'A'
            else -> '?'
        }

        val crashlytics = FirebaseCrashlytics.getInstance()

        // A null or blank tag gives just the letter, e.g. "W: msg"; otherwise "W/Player: msg".
        val fullTag = when {
            tag.isNullOrBlank() -> priorityLetter.toString()
            else -> "$priorityLetter/$tag"
        }
        // With a throwable, only the first message line goes to the log as context. The exception
        // itself is recorded as a non-fatal.
        if (t != null) {
            crashlytics.log("$fullTag: ${message.substringBefore('\n')}")
            crashlytics.recordException(t)
        } else {
            crashlytics.log("$fullTag: $message")
        }
    }
}

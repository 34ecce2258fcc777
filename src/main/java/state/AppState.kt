/*
 * Tracks the last resumed activity through the resume and pause callbacks. The other five
 * callbacks are empty.
 */
package state

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Which of the app's activities is in front, if any; the application registers these callbacks.
 */
object AppState : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so a destroyed activity can still be collected; foregroundActivity then reads
     * null.
     */
    private var resumed: WeakReference<Activity>? = null

    val foregroundActivity: Activity?
        get() = resumed?.get()

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only if the paused activity is the one held. A late pause of an older activity
        // then cannot wipe a newer one that has already resumed.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

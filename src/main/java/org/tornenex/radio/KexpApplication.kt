/*
 * Keeps one global handle to the running Application and sets up process-wide services in
 * onCreate: Timber logging to CrashlyticsTree, AppState as activity lifecycle callbacks, a
 * background runUpgrade call and a widget update.
 */
package org.tornenex.radio

import android.app.Application
import appwidget.WidgetUpdater
import base.BaseApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import app.media.CrashlyticsTree
import app.media.runUpgrade
import state.AppState

class KexpApplication : BaseApplication() {
    object ApplicationHolder {
        /**
         * Calls error(), which throws IllegalStateException, if read before onCreate has stored
         * the instance.
         */
        val application: Application
            get() = KexpApplication.application ?: error("Application not initialized")
    }

    companion object {
        private var application: Application? = null
    }

    override fun onCreate() {
        super.onCreate()

        Companion.application = this

        Timber.plant(CrashlyticsTree())

        registerActivityLifecycleCallbacks(AppState)

        // GlobalScope.launch runs on Dispatchers.Default by default, so onCreate does not wait for
        // runUpgrade to finish.
        GlobalScope.launch { runUpgrade(this@KexpApplication) }

        WidgetUpdater.update(this)
    }
}

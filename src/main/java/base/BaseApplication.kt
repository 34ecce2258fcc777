package base

import android.app.Application
import androidx.work.Configuration
import com.google.firebase.FirebaseApp

/**
 * Starts Firebase (analytics, crash reporting) from the app's own resources before the app's
 * start-up work runs: library manifests, whose init provider would do it, are not merged here.
 * WorkManager, for the same reason, starts on first use from the configuration given here.
 */
open class BaseApplication : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}

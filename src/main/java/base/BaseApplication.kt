package base

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts Firebase (analytics, crash reporting) from the app's own resources before the app's
 * start-up work runs: library manifests, whose init provider would do it, are not merged here.
 */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}

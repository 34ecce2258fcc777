/*
 * Runs the settings and cache upgrade on the IO dispatcher, suspending until it finishes.
 */
package app.media

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runUpgrade(application: Application) =
    withContext(Dispatchers.IO) { performUpgrade(application) }

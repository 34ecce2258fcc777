/*
 * Removes the playback notification, either at once or later through WorkManager. scheduleRemoval
 * clears it immediately when the queue has no current item and otherwise enqueues this worker.
 * doWork reschedules while an activity is in the foreground and clears the notification when none
 * is.
 */
package org.tornenex.radio.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import androidx.core.app.NotificationManagerCompat
import org.tornenex.radio.playback.MediaSessionManager
import app.playback.QueueManager
import state.AppState
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.max

class RemoveNotificationWorker(appContext: Context, workerParameters: WorkerParameters) :
    Worker(appContext, workerParameters) {

    companion object {
        @JvmStatic
        fun scheduleRemoval(context: Context, startTime: Long) {
            if (QueueManager.instance.getCurrentItem() == null) {
                MediaSessionManager.clearNotification(NotificationManagerCompat.from(context))
            } else {
                // Run 20 minutes after startTime, but no sooner than 30 seconds from now.
                val delayMs = max(
                    30L,
                    TimeUnit.MILLISECONDS.toSeconds(TimeUnit.MINUTES.toMillis(20) -
                            (System.currentTimeMillis() - startTime))
                )

                // Example: a startTime five minutes ago gives 900; one twenty-five minutes ago
                // gives -300, which is raised to 30. The value is in seconds, the unit passed to
                // setInitialDelay.
                val builder = OneTimeWorkRequest.Builder(RemoveNotificationWorker::class.java)
                builder.apply { setInitialDelay(delayMs, TimeUnit.SECONDS) }.setConstraints(Constraints.NONE)
                val request = builder.build()

                // REPLACE under one unique name means a new schedule cancels any removal still
                // pending, so only the latest start time counts.
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("PlayListWork", ExistingWorkPolicy.REPLACE, Collections.singletonList(request))
            }
        }
    }

    override fun doWork(): Result {
        if (AppState.foregroundActivity != null) {
            // A start time one minute in the past gives a delay of 1,140 seconds, keeping the
            // notification while an activity is visible.
            scheduleRemoval(applicationContext, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1))
        } else {
            MediaSessionManager.clearNotification(NotificationManagerCompat.from(applicationContext))
        }

        return Result.success()
    }
}

/*
 * Picks the air date to fetch plays from, loading the latest stored start time when nextFetchTime
 * is zero, and never going earlier than one hour ago.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import java.util.concurrent.TimeUnit

internal suspend fun PlayRepository.determineStartingAirDate(): Long = withContext(Dispatchers.IO) {
    if (nextFetchTime == 0L) {
        nextFetchTime = KexpDatabase.getInstance().playDao().latestStartTime()
    }
    val oneHourAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
    if (nextFetchTime > oneHourAgo) nextFetchTime else oneHourAgo
}

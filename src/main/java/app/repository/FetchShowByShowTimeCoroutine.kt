/*
 * Fetches one show by show time on the repository's dispatcher, turning a successful response body
 * into a Show.
 */
package app.repository

import org.tornenex.radio.network.api.NetworkCalls
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.entity.Show

private suspend fun ShowRepository.fetchShowByShowTime(
    showTime: Long
): Show? = withContext(scope) {
    val call = api.getShowByShowTime(showTime)
    NetworkCalls.execute(call)?.let {
        if (it.isSuccessful) {
            return@withContext it.body()?.let { showResponse -> Show(showResponse) }
        } else {
            NetworkCalls.logFailure(it, call)
        }
        // Reached after a logged failure; a null from execute or a missing body also yields null.
        null
    }
}

/*
 * Fetches a show by air date on the repository's dispatcher for fetchShowById when no stored show
 * exists, turning a successful body into a Show.
 */
package app.repository

import org.tornenex.radio.network.api.NetworkCalls
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.entity.Show

suspend fun ShowRepository.fetchShowFromNetwork(
    showTime: Long
): Show? = withContext(scope) {
    val call = api.getShowByAirDate(showTime)
    NetworkCalls.execute(call)?.let {
        if (it.isSuccessful) {
            return@withContext it.body()?.let { showResponse -> Show(showResponse) }
        } else {
            NetworkCalls.logFailure(it, call)
        }
        // Failed responses are logged first; every failure path ends in null.
        null
    }
}

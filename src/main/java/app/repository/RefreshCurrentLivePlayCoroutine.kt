/*
 * Fetches plays from the network since a start date chosen by the repository and returns the first
 * one not hidden.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Play

internal suspend fun refreshCurrentLivePlay(playRepository: PlayRepository): Play? {
    val startDate = withContext(Dispatchers.IO) {playRepository.determineStartingAirDate()}
    val plays = playRepository.fetchPlaysFromNetwork(startDate, null, false)
    // Null when nothing was fetched or every play is hidden.
    return plays.firstOrNull{!it.isHidden}
}

package app.repository

import androidx.lifecycle.LiveData
import androidx.core.content.ContextCompat
import app.media.Dates
import logging.Logger
import org.tornenex.android.R
import org.tornenex.radio.KexpApplication
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.network.api.NetworkCalls
import org.tornenex.radio.db.entity.PlayEntity
import app.model.Episode
import app.model.Play
import org.tornenex.radio.network.api.RadioApiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

// Repository for plays (recently played songs)
class PlayRepository {

    // API clients (initialized once)
    private val liveRadioApi = RadioApiProvider.getInstance().api
    /**
     * This array is read once per repository instance and reused.
     */
    internal val defaultColors = KexpApplication.ApplicationHolder.application.resources.getIntArray(R.array.fallbackColors)
    internal val showRepository = PlayRepositories.getInstance().showRepository

    // Fallback/default color constants (cached from resources)
    internal val princeColor = ContextCompat.getColor(KexpApplication.ApplicationHolder.application, R.color.princePurple)
    internal val kexpColor = ContextCompat.getColor(KexpApplication.ApplicationHolder.application, R.color.kexpGray)
    internal val airBreakColor = ContextCompat.getColor(KexpApplication.ApplicationHolder.application, R.color.kexpGray)

    // Time in milliseconds one second after the last stored update
    var nextFetchTime: Long = 0

    // Copies fields from source Episode to target PlayEntity
    internal fun applyShow(play: PlayEntity, episode: Episode) = with(play) {
        this.title = episode.title
        this.artist = episode.artist
        this.album = episode.album
    }

    // Returns LiveData list of recently played songs from Room cache
    fun getPlaysInRange (start: Long, end: Long): LiveData<out List<Play>> {
        return KexpDatabase.getInstance().playDao().getPlaysBetween(start, end)
    }

    // Fetches plays from network API and updates local cache
    suspend fun fetchPlaysFromNetwork(start: Long, end: Long?, latestOnly: Boolean): List<Play> =
        withContext(Dispatchers.IO) {
            val startTimestamp =  Dates.formatTimestamp(start)
            val endTimestamp = if (end != null) Dates.formatTimestamp(end) else null

            // The page size is 200. A full page of 200 is only logged below and never fetched
            // further, so older plays past the limit are dropped.
            val playsCall = liveRadioApi.fetchPlays(startTimestamp, endTimestamp, 200)
            // A null response returns an empty list before the last update is stamped, so
            // nextFetchTime keeps its old value.
            val response = NetworkCalls.execute(playsCall) ?: return@withContext emptyList()

            // A failed response also leaves the cache and nextFetchTime unchanged.
            if (!response.isSuccessful) {
                NetworkCalls.logFailure(response, playsCall)
                return@withContext emptyList()
            }
            // Check if coroutine is still active before processing
            ensureActive()

            val playsResponse = response.body()
            if (playsResponse?.results?.size == 200) {
                Logger.warning("Expected all plays in one fetch but hit limit of: %d", 200)
            }

            // A missing body or results list is treated as zero plays, and the last update is
            // still stamped below.
            val plays = playsResponse?.results ?: emptyList()

            // Convert network plays to PlayEntity objects on the default dispatcher
            val playEntities = withContext(Dispatchers.Default) {
                buildPlayList(plays)
            }

            // Store fetched plays in local Room cache
            val playDao = KexpDatabase.getInstance().playDao()
            if(playEntities.isNotEmpty()) {
                // Each returned key is paired with playEntities by index, so the result must keep
                // input order and length. The recoloring below runs only for latestOnly fetches.
                val rowIds = playDao.insertAll(playEntities)
                // Check if any inserter failed (row ID < 0) and recolor if needed
                if(latestOnly && rowIds.any { it < 0 }) {
                    withContext(Dispatchers.IO) {
                        val failedPlays = mutableListOf<PlayEntity>()
                        val albumColorDao = KexpDatabase.getInstance().albumColorDao()

                        // Identify failed inserts and apply stored colors
                        rowIds.forEachIndexed { index, primaryKey ->
                            if (primaryKey <= 0 && isActive) {
                                val failed = playEntities[index]
                                // The large art's uri is tried first as the color key, a blank one
                                // counting as unset. With neither uri set, the play keeps its own
                                // colors but is still re-saved.
                                val colorKey = failed.imageUri?.ifBlank { null } ?: failed.thumbnailUri
                                if  (!colorKey.isNullOrBlank()) {
                                    val colors = albumColorDao.getColorFor(colorKey)
                                    // Stored colors replace a field only when present. A null row
                                    // or a null field keeps the entity's value.
                                    failed.primaryColor = colors?.primary ?: failed.primaryColor
                                    failed.secondaryColor = colors?.secondary ?: failed.secondaryColor
                                }
                                failedPlays.add(failed)
                            }
                        }
                        // Checking isActive lets a cancelled fetch skip the update without
                        // throwing.
                        if (failedPlays.isNotEmpty() && isActive) {
                            KexpDatabase.getInstance().playDao().updatePlays(failedPlays)
                        }
                    }
                }
            }

            // Next fetch time is one second after the last stored update
            val lastUpdateTime = playDao.getLastUpdate()
            // For example, a stored last update of 1,000,000 ms gives 1,001,000. The value is read
            // back from the DAO, not taken from the local timestamp.
            nextFetchTime = lastUpdateTime + TimeUnit.SECONDS.toMillis(1)

            // Recolored plays are the same objects, so the returned list carries their stored
            // colors.
            playEntities
        }

    // Fetches plays in the given range on the IO dispatcher
    suspend fun fetchPlaysWithDefaults(start: Long, end: Long, latestOnly: Boolean = false):List<Play> =
        withContext(Dispatchers.IO) {
            fetchPlaysFromNetwork(start, end, latestOnly)
        }

    // LiveData for the current playing song (from Room)
    fun getCurrentLivePlay(): LiveData<out Play?> {
        return KexpDatabase.getInstance().playDao().getCurrentLive()
    }
}

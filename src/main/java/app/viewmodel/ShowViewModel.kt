/*
 * Holds the selections used to filter the show list and produces the filtered result.
 * filteredShows follows the database's show list. For each new list, and each new filterType
 * value, it runs FilterDataCoroutine on the Default dispatcher with the current shows. The
 * filterByDate, filterByHost and filterByShowTitle helpers read the selections through .value.
 * Since only filterType is switched on, changing a selection alone does not re-filter until
 * filterType is set again. resetFilters runs at construction and sets each selection to its "all"
 * value.
 */
package app.viewmodel

import android.app.Application
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.media.Dates
import app.model.Episode
import app.repository.PlayRepositories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase

/**
 * Our view model that contains all the shows and provides various filters
 */
@Suppress("EXPERIMENTAL_API_USAGE", "FunctionName")
class ShowViewModel(application: Application) : AndroidViewModel(application) {

    enum class FilterType {
        NONE,
        AIR_DATE,
        HOST,
        TITLE
    }

    internal val repository = PlayRepositories.getInstance().showRepository

    @JvmField val selectedDate = MutableLiveData<Long>()

    @JvmField val selectedHost = MutableLiveData<String>()

    @JvmField val selectedShowTitle = MutableLiveData<String>()

    @JvmField val firstShowDate = MutableLiveData<Long>()

    @JvmField val hostOptions = MutableLiveData<List<String>>()

    @JvmField val showTitleOptions = MutableLiveData<List<String>>()

    @JvmField val filterType = MutableLiveData<FilterType>()

    val loadState = MutableLiveData<FlagState>()

    /**
     * The outer switchMap drops the previous source on each new show list, and the inner one
     * starts a fresh liveData block per filterType value. A null list is treated as empty.
     */
    @Suppress("RedundantVisibilityModifier")
    val filteredShows: LiveData<List<Episode>> = KexpDatabase.getInstance().showDao().getAll()
        .asLiveData().switchMap { shows ->
            filterType.switchMap {
                liveData(Dispatchers.Default) {
                    FilterDataCoroutine(this, shows ?: emptyList(), this@ShowViewModel, it)
                }
            }
        }

    init {
        resetFilters()
    }

    fun getAllHostsLabel(): String {
        return getApplication<Application>().getString(R.string.allHosts)
    }

    fun getAllShowTitlesLabel(): String {
        return getApplication<Application>().getString(R.string.allShowTitles)
    }

    @JvmName("resetFilters")
    internal fun resetFilters() {
        // filterByDate treats 0L as "no date selected" and returns every show.
        selectedDate.value = 0L
        selectedHost.value = getAllHostsLabel()
        selectedShowTitle.value = getAllShowTitlesLabel()
        filterType.value = FilterType.NONE
    }

    @Suppress("unused")
    internal suspend fun buildFilterLists(shows: List<Episode>) = withContext(Dispatchers.Default) {
        // The last show's air time becomes the first date; with no shows, today is used instead.
        firstShowDate.postValue(if (shows.isEmpty()) Dates.today() else shows.last().airTime)

        // Sorted sets drop duplicate hosts and titles and keep them in natural string order. Null
        // or empty entries are skipped.
        val hosts = sortedSetOf<String>()
        val showTitles = sortedSetOf<String>()
        for (show in shows) {
            show.hosts?.let {
                if (it.isNotEmpty()) {
                    hosts.addAll(it)
                }
            }
            show.title?.let {
                if (it.isNotEmpty()) {
                    showTitles.add(it)
                }
            }
        }
        // The "all" label is placed ahead of the sorted names, matching the value resetFilters
        // selects.
        mutableListOf(getAllHostsLabel()).apply {
            addAll(hosts)
        }.also { hostOptions.postValue(it) }
        mutableListOf(getAllShowTitlesLabel()).apply {
            addAll(showTitles)
        }.also { showTitleOptions.postValue(it) }
        // Unit makes the block return nothing rather than the list from the last expression.
        Unit
    }


    /** Fetches the archive's recent shows into the database, which filteredShows follows. */
    suspend fun refresh() = RefreshShowsCoroutine(this)

    internal suspend fun filterByDate(shows: List<Episode> = emptyList()): List<Episode> = withContext(Dispatchers.Default) {
        when {
            shows.isEmpty() -> shows
            selectedDate.value == null -> shows
            selectedDate.value == 0L -> shows
            else -> {
                val startTime = selectedDate.value!!
                // The window covers one day from the selected millis. For example, start 1000
                // keeps air times from 1000 up to, but not including, 86,401,000.
                val endTime = startTime + DateUtils.DAY_IN_MILLIS
                shows.filter { it.airTime >= startTime && it.airTime < endTime }
            }
        }
    }

    internal suspend fun filterByHost(shows: List<Episode> = emptyList()): List<Episode> = withContext(Dispatchers.Default) {
        when {
            shows.isEmpty() -> shows
            selectedHost.value.isNullOrEmpty() -> shows
            // The "all hosts" label means no host filter. Otherwise a show matches only when its
            // hosts list contains the exact selected name.
            getAllHostsLabel() == selectedHost.value!! -> shows
            else -> shows.filter { it.hosts?.contains(selectedHost.value!!) == true }
        }
    }

    internal suspend fun filterByShowTitle(shows: List<Episode> = emptyList()): List<Episode> = withContext(Dispatchers.Default) {
        when {
            shows.isEmpty() -> shows
            selectedShowTitle.value.isNullOrEmpty() -> shows
            // Title matching is a case-insensitive substring test, so "jazz" matches "Jazz
            // Theatre".
            getAllShowTitlesLabel() == selectedShowTitle.value!! -> shows
            else -> shows.filter { it.title?.contains(selectedShowTitle.value!!, ignoreCase = true) == true }
        }
    }
}

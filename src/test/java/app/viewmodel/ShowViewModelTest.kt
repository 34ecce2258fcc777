package app.viewmodel

import android.app.Application
import android.os.Looper
import app.media.Dates
import app.model.Episode
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.android.R
import org.tornenex.radio.network.api.RadioApiProvider
import app.ui.pointAppAtReplacement
import radioapi.RadioApiServer
import java.time.Duration

/**
 * The archive's shows and filters (J14, J15) as the view model holds them: the replacement's past
 * shows newest first, narrowed by host, title or day, and restored by a reset.
 */
@RunWith(RobolectricTestRunner::class)
class ShowViewModelTest {

    private lateinit var server: RadioApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private var shown: List<Episode>? = null

    @Before
    fun setUp() {
        server = pointAppAtReplacement()
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what, shown: ${shown?.map { it.title }}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun times() = shown?.map { it.airDate }

    /** The finished shows the replacement serves (the newest is still on the air), newest first. */
    private fun served() = RadioApiProvider.getInstance().api
        .getShows(Dates.formatTimestamp(Dates.defaultStartTime()), 200).execute().body()!!.results!!
        .map { it.start_time!!.time }.sortedDescending().drop(1)

    @Test
    fun pastShowsNewestFirstNarrowedByHostTitleAndDayThenReset() {
        val vm = ShowViewModel(app)
        vm.filteredShows.observeForever { shown = it }
        // As the archive's list starts it: on the view model's scope, the main thread free
        vm.viewModelScope.launch { vm.refresh() }
        val served = runBlocking(Dispatchers.IO) { served() }
        waitFor("the past shows") { shown?.size == served.size }
        val all = shown!!
        assertEquals(served, all.map { it.airDate })
        // The empty and refreshed lists can rebuild the options out of order (one concurrent pass per
        // list): an unfiltered pass rebuilds them from the list shown
        vm.filterType.value = ShowViewModel.FilterType.NONE
        waitFor("the options") { vm.showTitleOptions.value?.size == all.size + 1 }

        // The options: the "all" label, then every host and title once, sorted
        val hosts = all.flatMap { it.hosts!! }.toSortedSet()
        assertEquals(listOf(app.getString(R.string.allHosts)) + hosts, vm.hostOptions.value)
        assertEquals(listOf(app.getString(R.string.allShowTitles)) + all.map { it.title!! }.sorted(), vm.showTitleOptions.value)
        // The oldest show bounds the date picker
        assertEquals(all.last().airDate, vm.firstShowDate.value)

        // Host: an exact host of one show
        val host = all[1].hosts!!.last()
        vm.selectedHost.value = host
        vm.filterType.value = ShowViewModel.FilterType.HOST
        waitFor("host filter") { times() == all.filter { host in it.hosts!! }.map { it.airDate } }
        assertTrue(shown!!.size < all.size)

        // Title: any part of it, in any case
        val title = all.last().title!!
        vm.selectedHost.value = vm.getAllHostsLabel()
        vm.selectedShowTitle.value = title.substring(2).uppercase()
        vm.filterType.value = ShowViewModel.FilterType.TITLE
        waitFor("title filter") { shown?.map { it.title } == listOf(title) }

        // Day: the shows from its start up to the next day's
        val day = Dates.startOfDay(all.first().airDate)
        vm.selectedDate.value = day
        vm.filterType.value = ShowViewModel.FilterType.AIR_DATE
        waitFor("day filter") { times() == all.filter { it.airDate >= day && it.airDate < day + 86_400_000L }.map { it.airDate } }
        vm.selectedDate.value = day - 86_400_000L * 30
        vm.filterType.value = ShowViewModel.FilterType.AIR_DATE
        waitFor("a day without shows") { shown!!.isEmpty() }

        vm.resetFilters()
        waitFor("reset") { times() == served }
        assertEquals(0L, vm.selectedDate.value)
        assertEquals(app.getString(R.string.allShowTitles), vm.selectedShowTitle.value)
    }
}

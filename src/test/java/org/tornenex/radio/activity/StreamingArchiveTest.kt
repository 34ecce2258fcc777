/*
 * Runs StreamingArchiveActivity and MainActivity's play-at-a-time intent under Robolectric,
 * against a RadioApiServer returned by pointAppAtReplacement and an in-process
 * MusicPlaybackService whose binder is registered for its component, as in MainActivityTest.
 * waitFor pumps the main looper until a named condition holds. archive builds the activity and
 * waits for rows, and shown reads the list the adapter's differ currently holds. served asks the
 * same server through the app's API for the expected past shows, so expectations follow whatever
 * data the server returns. The tests compare the list, narrow it through the filter sheet's
 * spinners, date picker and reset, tap rows, and play a stored show from a given time.
 */
package org.tornenex.radio.activity

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ShowViewModel
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ShowListAdapter
import app.media.Dates
import app.model.Episode
import app.playback.QueueManager
import app.repository.PlayRepositories
import app.repository.refreshShows
import app.ui.DatePickerFragment
import app.ui.ShowFilterBottomSheet
import app.ui.ShowListFragment
import app.ui.binding.EpisodeRowBinding
import app.ui.viewholder.CardViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.playback.BasePlayback
import org.tornenex.radio.network.api.RadioApiProvider
import org.tornenex.radio.service.MusicPlaybackService
import app.ui.pointAppAtReplacement
import radioapi.RadioApiServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.util.Calendar

/**
 * The streaming archive (J14), its filter sheet (J15) and a show played at a given time (J4),
 * against the radio API's replacement and the playback service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionTransportControls::class])
class StreamingArchiveTest {

    /**
     * Set in each setUp and stopped in tearDown.
     */
    private lateinit var server: RadioApiServer
    /**
     * The whole ServiceController is kept; every test reaches the service through get().
     */
    private lateinit var service: ServiceController<MusicPlaybackService>
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The returned server is kept so tearDown can stop it.
        server = pointAppAtReplacement()
        QueueManager.instance.clear()
        service = Robolectric.buildService(MusicPlaybackService::class.java).create()
        // The activities' media browser reaches the service as the system would bind it
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlaybackService::class.java),
            service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // The field is static and shared with MainActivityTest, so it is reassigned for each
        // test's service.
        SessionTransportControls.session = service.get().playbackManager.mediaSessionCallback
    }

    @After
    fun tearDown() {
        // The safe calls let tearDown still stop the server and reset the database when
        // playbackManager or playback is null.
        service.get().playbackManager?.playback?.stop()
        server.stop()
        // the next test opens its own database (work still under way keeps the one it has)
        KexpDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Unlike MainActivityTest.await, the deadline is checked before each pump and fails with an
     * IllegalStateException naming what was awaited. Each pass runs 100 ms of main-looper time,
     * then sleeps 20 ms of real time. The loop can only end normally once the condition holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The show list the archive shows, once it has shows. */
    private fun archive(): StreamingArchiveActivity {
        val activity = Robolectric.buildActivity(StreamingArchiveActivity::class.java).setup().get()
        // The first rows may come from the database before the refresh from the server lands, so
        // callers that need the full list wait again.
        waitFor("shows") { shown(activity).isNotEmpty() }
        return activity
    }

    private fun list(activity: StreamingArchiveActivity) =
        activity.supportFragmentManager.findFragmentByTag("SHOWS_FRAG") as ShowListFragment

    private fun shown(activity: StreamingArchiveActivity): List<Episode> =
        (list(activity).adapter as ShowListAdapter?)?.differ?.currentList ?: emptyList()

    /** The finished shows the replacement serves, newest first. */
    private fun served(): List<Pair<Long, String>> {
        // The call is made synchronously with execute, asking for up to 200 shows from
        // Dates.defaultStartTime. The !! fails the test if the response or its results are null.
        val shows = RadioApiProvider.getInstance().api.getShows(
            Dates.formatTimestamp(Dates.defaultStartTime()), 200).execute().body()!!.results!!
        // The newest show is still on the air: the archive holds the others
        return shows.map { it.start_time!!.time to it.program_name!! }.sortedByDescending { it.first }.drop(1)
    }

    @Test
    fun archiveListsThePastShowsNewestFirst() {
        val activity = archive()
        // Sizes are awaited first because the list may briefly hold only what the database had
        // before the refresh.
        waitFor("all shows") { shown(activity).size == served().size }
        // Pairs are compared in order, which checks both the content and the newest-first sort.
        assertEquals(served(), shown(activity).map { it.airDate to it.title })
        // the rows show them
        val rv = list(activity).binding!!.recyclerView
        // Measuring and laying out at 1080×1920 px makes the RecyclerView bind the leading rows,
        // so their TextViews exist for texts to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        assertTrue(texts(rv).contains(served().first().second))
    }

    /**
     * Unlike the Java helper, this collects TextViews whatever their visibility.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openFilter(activity: StreamingArchiveActivity): ShowFilterBottomSheet {
        // The sheet is added by a fragment transaction, so its tag only appears after the looper
        // has run, hence the wait.
        shadowOf(activity).clickMenuItem(R.id.filterShows)
        waitFor("filter sheet") { activity.supportFragmentManager.findFragmentByTag("FILTER_FRAG") != null }
        return activity.supportFragmentManager.findFragmentByTag("FILTER_FRAG") as ShowFilterBottomSheet
    }

    @Test
    fun filteringByHostTitleAndDateNarrowsTheListAndResetRestoresIt() {
        val activity = archive()
        waitFor("all shows") { shown(activity).size == served().size }
        val all = shown(activity)
        // The database's first (empty) and refreshed lists can rebuild the options out of order (the
        // app's FilterDataCoroutine runs one pass per list, concurrently): an unfiltered pass rebuilds them
        ViewModelProvider(activity)[ShowViewModel::class.java].filterType.value =
            ShowViewModel.FilterType.NONE
        val sheet = openFilter(activity)
        val binding = sheet.binding!!
        // Position 0 is the all-hosts entry, so a count above 1 means at least one real host has
        // been loaded.
        waitFor("host options") { binding.hostSpinner.adapter.count > 1 }
        assertEquals(app.getString(R.string.allHosts), binding.hostSpinner.adapter.getItem(0))

        // host: one of the second show's hosts
        val host = all[1].hosts!!.last()
        // select throws NoSuchElementException if no spinner entry equals the host exactly.
        select(binding.hostSpinner, host)
        waitFor("host filter") { shown(activity) == all.filter { host in it.hosts!! } }
        // This fails if every show has that host, because then the filter would not narrow
        // anything.
        assertNotEquals(all, shown(activity))

        // title: part of the last show's title, in other case
        val title = all.last().title!!
        // The spinner entry must equal the title string as given.
        select(binding.showTitleSpinner, title)
        // The expected list holds just one title, so exactly one show must remain after this
        // selection.
        waitFor("title filter") { shown(activity).map { it.title } == listOf(title) }

        // date: the picker opens from the date label; a day with no show empties the list
        binding.dateLabel.performClick()
        waitFor("date picker") { sheet.childFragmentManager.findFragmentByTag("date_fragment") != null }
        val picker = sheet.childFragmentManager.findFragmentByTag("date_fragment") as DatePickerFragment
        // The calendar takes the newest past show's start in the default time zone; its year,
        // month and day are what the picker reports.
        val day = Calendar.getInstance().apply { timeInMillis = all.first().airDate }
        picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        val start = Dates.startOfDay(all.first().airDate)
        // The expected window is [start of that day, start + 86,400,000 ms), one full 24-hour day.
        // For example, a start at 00:00 admits shows up to 23:59:59.999.
        waitFor("date filter") { shown(activity) == all.filter { it.airDate >= start && it.airDate < start + 86_400_000L } }
        day.add(Calendar.YEAR, -1)
        // The test expects no served show exactly one year earlier, so the list empties.
        picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        waitFor("no show that day") { shown(activity).isEmpty() }
        // With no rows, the fragment's empty view must be visible.
        assertEquals(View.VISIBLE, list(activity).binding!!.emptyView.visibility)

        // reset, then cancel closes the sheet
        binding.resetButton.performClick()
        // Reset must bring back exactly the list captured before any filter, in the same order.
        waitFor("reset") { shown(activity) == all }
        binding.cancelButton.performClick()
        // Dismissing the sheet removes its fragment, so the tag lookup returns null once the
        // transaction has run.
        waitFor("sheet closed") { activity.supportFragmentManager.findFragmentByTag("FILTER_FRAG") == null }
    }

    private fun select(spinner: android.widget.Spinner, item: String) {
        // first throws if no adapter entry equals the item.
        val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == item }
        spinner.setSelection(position)
        // The listener is invoked directly with a null view, so the selection takes effect without
        // waiting for a layout pass to fire it.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
    }

    private fun row(activity: StreamingArchiveActivity, position: Int): EpisodeRowBinding {
        val rv = list(activity).binding!!.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        @Suppress("UNCHECKED_CAST")
        return (rv.findViewHolderForAdapterPosition(position) as CardViewHolder<EpisodeRowBinding>).binding
    }

    /** The media the service's queue holds. */
    private fun playing(): String? = QueueManager.instance.currentItem?.description?.mediaId

    @Test
    fun tappingAShowPlaysItFromItsStartAndItsPlayListButtonOpensItsPlays() {
        val activity = archive()
        val show = shown(activity).first()
        val mediaId = show.showMediaId.toString()
        waitFor("media controller") { android.support.v4.media.session.MediaControllerCompat.getMediaController(activity) != null }

        // The row's play button sends the show's media id through the controller to the service's
        // session callback.
        row(activity, 0).playPauseView.performClick()
        waitFor("show playing") { playing() == mediaId }
        // The player's maxBufferTime must stay under 60,000 ms while this show plays.
        assertTrue(service.get().playbackManager.playback.maxBufferTime < 60_000L)

        row(activity, 0).rootLayout.performClick()
        // Tapping the row itself, not the play button, starts PlayListActivity carrying the show's
        // media id.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, started.component!!.className)
        assertEquals(mediaId, started.getStringExtra("org.tornenex.android.extra.mediaId"))
    }

    @Test
    fun mainActivityPlaysTheStoredShowAiringAtTheGivenTimeToItsEndOrSaysItIsTooOld() {
        // Takes the second-newest past show as a pair of its start in ms and its name.
        val show = served()[1]
        // Stored with its end, as the refresh at start stores the shows
        runBlocking { PlayRepositories.getInstance().showRepository.refreshShows() }
        // The DAO read runs on the IO dispatcher, and endDate is the end stored by the refresh
        // above.
        val end = runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().showDao().getShowByAirDate(show.first) }.endDate
        // Fast-forward as soon as the player has taken the show (its two-second streams end fast)
        val engine = service.get().playbackManager.playback as BasePlayback
        // Stays null until the observer has fast-forwarded once. The pair then holds playbackStart
        // before and after onFastForward.
        var fastForward: Pair<Long, Long>? = null
        service.get().playbackManager.playbackStateLiveData.observeForever {
            // The fastForward == null check makes the observer act once, on the first state after
            // the engine's media id contains ":" followed by the show's start.
            if (fastForward == null && engine.mediaId?.contains(":${show.first}") == true) {
                val before = engine.playbackStart
                SessionTransportControls.session.onFastForward()
                fastForward = before to engine.playbackStart
            }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(app, show.first + 30 * 60_000L)).setup()
        val activity = main.get()
        waitFor("show playing") { playing()?.contains(":${show.first}") == true && fastForward != null }
        // Turning the screen does not ask for the show again
        val requests = SessionTransportControls.playFromMediaIdCalls
        main.recreate()
        // Thirty passes of 100 ms each give the recreated activity about three seconds of looper
        // time in which a repeated request would show up.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals(requests, SessionTransportControls.playFromMediaIdCalls)
        // Its timeline ends where the show does, and fast-forward moved 5 minutes on (not to 0)
        assertEquals((fastForward!!.first + 300_000L) / 1000 * 1000, fastForward!!.second)
        val last = engine.timeline.getSegment(engine.timeline.size() - 1)
        // The last timeline segment's start plus its duration must equal the endDate stored for
        // the show.
        assertEquals(end, last.startTime + last.duration)

        val old = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(app, System.currentTimeMillis() - 365L * 86_400_000L)).setup().get()
        val tooOld = app.getString(R.string.media_too_old)
        waitFor("too-old snackbar") { tooOld in texts(old.window.decorView) }
        assertNotEquals(null, activity)
    }
}

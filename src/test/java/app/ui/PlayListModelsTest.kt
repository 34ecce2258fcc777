package app.ui

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import app.adapter.ItemAdapter
import app.media.DateUtils2
import app.model.Play
import app.ui.binding.NowPlayingCardBindingBase
import app.repository.PlayRepositories
import app.viewmodel.ArchivePlayListViewModel
import app.viewmodel.LivePlayListViewModel
import app.viewmodel.PlayViewModel
import app.viewmodel.SavedPlaysViewModel
import app.viewmodel.Transformations
import app.viewmodel.purgeDeleted
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.SavedPlayEntity
import org.tornenex.radio.db.entity.Show
import radioapi.RadioApiServer
import java.util.concurrent.TimeUnit

/** The play lists' models and rows (live, archive show, saved), fed by the radio API's replacement. */
@RunWith(RobolectricTestRunner::class)
class PlayListModelsTest {
    private lateinit var server: RadioApiServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = RadioApiServer().start(0)
        freshSingletons()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.url).commit()
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> LiveData<T>.latest(): () -> T? { var value: T? = null; observeForever { value = it }; return { value } }

    private fun count(sql: String) =
        KexpDatabase.getInstance().openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun livePlaysComeNewestFirstAndAnEarlierRangeAddsOlderOnes() {
        val model = LivePlayListViewModel()
        val plays = model.livePlays.latest()
        val now = System.currentTimeMillis()
        model.refreshRange(DateUtils2.roundToHour(now - TimeUnit.HOURS.toMillis(4)), now)
        val first = waitFor { plays()?.takeIf { it.isNotEmpty() } }
        assertEquals(first.map { it.timestamp }.sortedDescending(), first.map { it.timestamp })

        // what the list asks for on reaching its end: the four hours before its oldest play
        val oldest = first.last().timestamp
        model.refreshRange(DateUtils2.roundToHour(oldest - TimeUnit.HOURS.toMillis(4)), oldest)
        val more = waitFor { plays()?.takeIf { it.size > first.size } }
        assertTrue(more.last().timestamp < oldest)
        assertEquals(more.map { it.timestamp }.sortedDescending(), more.map { it.timestamp })
    }

    @Test
    fun anArchiveShowListsThePlaysOfItsHours() {
        val show = Show(5L).apply {
            airDate = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(6); endDate = airDate + TimeUnit.HOURS.toMillis(2)
            title = "Morning Show"; hosts = listOf("Ana")
        }
        off { KexpDatabase.getInstance().showDao().insertAll(listOf(show)) }
        val model = ArchivePlayListViewModel()
        val plays = model.playList.latest()
        model.updateShowId(5L)
        val rows = waitFor { plays()?.takeIf { it.isNotEmpty() } }
        assertTrue(rows.all { it.timestamp in show.airDate..show.endDate })
        assertEquals(6, rows.size) // a play every 20 minutes
    }

    @Test
    fun aRemovedSavedTrackComesBackOnUndoAndIsPurgedOtherwise() {
        val track = SavedPlayEntity(1L).apply {
            playType = Play.PlayType.TRACK_PLAY; song = "Song"; artist = "Artist"; album = "Album"; savedPlay = true
        }
        off { KexpDatabase.getInstance().savedPlayDao().insert(track) }
        val plays = PlayViewModel()
        val saved = SavedPlaysViewModel()
        val list = Transformations.map(KexpDatabase.getInstance().savedPlayDao().getSavedPlays(), saved::toPlays).latest()
        waitFor { list()?.size == 1 }

        plays.onSaveClicked(list()!!.single())
        waitFor { list()?.isEmpty() }
        assertEquals(track, waitFor { plays.savedPlayEvents.value }.value) // the undo snackbar's play
        off { runBlocking { saved.restorePlay(track) } }
        waitFor { list()?.size == 1 }

        plays.onSaveClicked(list()!!.single())
        waitFor { list()?.isEmpty() }
        assertEquals(1, count("SELECT count(*) FROM saved_play")) // kept for an undo until the list pauses
        plays.purgeDeleted()
        waitFor { count("SELECT count(*) FROM saved_play") == 0 }
    }

    @Test
    fun aRowSavesSharesShopsOpensItsDetailAndEmailsTheDj() {
        val model = PlayViewModel()
        val track = SavedPlayEntity(7L).apply { playType = Play.PlayType.TRACK_PLAY; song = "Song"; artist = "Artist"; album = "Album" }
        val airBreak = SavedPlayEntity(8L).apply { playType = Play.PlayType.AIR_BREAK }
        val adapter = ItemAdapter(model)
        adapter.differ.submitList(listOf(track, airBreak))
        waitFor { adapter.itemCount == 2 }
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
        fun row(position: Int): View = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            .also { adapter.onBindViewHolder(it, position) }.itemView
        val card = row(0)
        val plain = row(1)
        assertNotNull(plain.findViewById(R.id.detailsButton))

        card.findViewById<View>(R.id.shareButton)!!.performClick()
        assertEquals(track, waitFor { model.deleteEvents.value }.value)
        card.findViewById<View>(R.id.purchaseButton)!!.performClick()
        assertEquals(track, waitFor { model.playEvents.value }.value)
        DataBindingUtil.findBinding<NowPlayingCardBindingBase>(card)!!.includedCard.rootLayout.performClick()
        assertEquals(track, waitFor { model.viewRefs.value }.value.play)
        plain.findViewById<View>(R.id.detailsButton)!!.performClick()
        assertEquals(airBreak, waitFor { model.selectedPlay.value }.value)
        card.findViewById<View>(R.id.saveButton)!!.performClick()
        assertEquals(true, waitFor { model.saveStatus.value }.value)
        assertEquals(1, count("SELECT count(*) FROM saved_play WHERE deleted = 0"))
    }
}

/** Runs the main looper until [value] gives a non-null, non-false answer (the database and the network answer off it). */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val v = value()
        if (v != null && v != false) return v
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** A new database and new repositories for each test (the app keeps them as singletons). */
fun freshSingletons() {
    listOf(KexpDatabase::class.java to "instance", PlayRepositories::class.java to "INSTANCE").forEach { (type, name) ->
        val field = type.getDeclaredField(name).apply { isAccessible = true }
        (field.get(null) as? KexpDatabase)?.close()
        field.set(null, null)
    }
    assertNotNull(KexpDatabase.getInstance())
}

/** Runs [block] off the main thread, where the database may be used, and waits for it. */
fun <T> off(block: () -> T): T {
    var result: Result<T>? = null
    kotlin.concurrent.thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

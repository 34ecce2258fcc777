/*
 * Robolectric tests of PlayListActivity's lists, served by a local RadioApiServer. setUp starts
 * the server on a free port, then the app and fresh singletons, and only then writes the server's
 * URL as api_base_url. open builds the activity from an intent action and an optional media id,
 * and keeps the controller so tearDown can end it. The list, recycler and rows helpers reach the
 * ItemFragment in fragmentContainer and the adapter's submitted list. Because the database, the
 * network and the diffing all finish off the main looper, every check on rows goes through
 * waitFor.
 */
package app.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Play
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.tornenex.android.R
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity
import org.tornenex.radio.activity.PlayListActivity
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.SavedPlayEntity
import org.tornenex.radio.db.entity.Show
import radioapi.RadioApiServer
import java.util.concurrent.TimeUnit

/** The three play lists of PlayListActivity, fed by the radio API's replacement, and a row's actions. */
@RunWith(RobolectricTestRunner::class)
class PlayListsTest {
    private lateinit var server: RadioApiServer
    /**
     * Stays null when a test never opens an activity; tearDown then skips the lifecycle calls.
     */
    private var controller: ActivityController<PlayListActivity>? = null

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port; server.url reports the port it took.
        server = RadioApiServer().start(0)
        startApp()
        freshSingletons()
        // commit() writes synchronously, so the URL is in place before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("api_base_url", server.url).commit()
    }

    @After
    fun tearDown() {
        // Ends the activity through pause, stop and destroy before the server it loads from is
        // stopped.
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun open(action: String, mediaId: String? = null): PlayListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayListActivity::class.java).setAction(action)
        // With no media id, view_by_media_id opens the live list; a show id here opens that show's
        // archive.
        if (mediaId != null) intent.putExtra("org.tornenex.android.extra.mediaId", mediaId)
        controller = Robolectric.buildActivity(PlayListActivity::class.java, intent).setup()
        return controller!!.get()
    }

    private fun PlayListActivity.list(): ItemFragment =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ItemFragment

    private fun ItemFragment.recycler(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * differ.currentList changes only after the adapter's diff is applied, so it can lag behind
     * the data for a few looper turns.
     */
    private fun ItemFragment.rows(): List<Play> = (recycler().adapter as app.adapter.ItemAdapter).differ.currentList

    @Test
    fun liveListShowsThePlaysNewestFirstAndLoadsOlderOnesAtTheEnd() {
        // Opened with no media id, the list is expected to be a LivePlaysFragment.
        val activity = open("org.tornenex.android.action.view_by_media_id")
        val list = activity.list()
        assertTrue(list is LivePlaysFragment)
        waitFor { list.rows().isNotEmpty() }
        // the toolbar names the show on the air and its host
        waitFor { activity.supportActionBar!!.subtitle }
        assertTrue(!activity.supportActionBar!!.title.isNullOrEmpty())
        val first = list.rows()
        val times = first.map { it.timestamp }
        // Rows must arrive newest first, so the timestamps must equal their own descending sort.
        assertEquals(times.sortedDescending(), times)
        // the first load reaches back about four hours
        assertTrue(times.last() > System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5))
        // the rows with album art take their colours from it
        waitFor { list.rows().filter { it.imageUri != null }.let { art -> art.size > 1 && art.all { it.color != 0 } } }

        // scrolling to the end loads the hours before
        list.recycler().smoothScrollToPosition(first.size - 1)
        // Waits for the older page to be appended after the scroll to the last row. The new last
        // row must be older than the old one, and the whole list must stay in descending order.
        waitFor { list.rows().size > first.size }
        assertTrue(list.rows().last().timestamp < times.last())
        assertEquals(list.rows().map { it.timestamp }.sortedDescending(), list.rows().map { it.timestamp })
    }

    @Test
    fun archiveShowListShowsItsPlaysScrolledToThePlayingOne() {
        val now = System.currentTimeMillis()
        // The show started 450 minutes ago and ran 4 hours, so it ended 210 minutes ago; its
        // progress is 65 minutes in.
        val show = Show(5L).apply {
            airDate = now - TimeUnit.MINUTES.toMillis(450); endDate = airDate + TimeUnit.HOURS.toMillis(4)
            progress = TimeUnit.MINUTES.toMillis(65); title = "Morning Show"; hosts = listOf("Ana")
        }
        // The show is stored before the activity opens, because the media id
        // "__SHOW__:5:<airDate>" names it by id and air date.
        off { KexpDatabase.getInstance().showDao().insertAll(listOf(show)) }
        val activity = open("org.tornenex.android.action.view_by_media_id", "__SHOW__:5:${show.airDate}")
        val list = activity.list()
        assertTrue(list is ArchivePlaysFragment)
        // Waits for rows and for scrollPending to clear, so the scroll to the playing row has been
        // made.
        waitFor { list.rows().isNotEmpty() && !(list as ArchivePlaysFragment).scrollPending }
        // Every row must fall within the show's start and end times.
        assertTrue(list.rows().all { it.timestamp in show.airDate..show.endDate })
        assertEquals("Morning Show", activity.supportActionBar!!.title)
        // the list has scrolled down to the row on the air 65 minutes into the show
        val playing = list.rows().indexOfFirst { it.timestamp <= show.airDate + show.progress }
        // Lets the scroll's layout pass run before the visible positions are read.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = list.recycler().layoutManager as LinearLayoutManager
        // A first visible position above 0 shows that the list really scrolled down.
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        assertTrue(playing in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition())
    }

    @Test
    fun savedTracksShareAllAndOneSwipedAwayComesBackWithUndoOrIsPurged() {
        val db = KexpDatabase.getInstance()
        // Two saved tracks with ids 1 and 2, aired at 1000 and 2000 ms. Their art comes from the
        // server and they have no colour.
        listOf(1L, 2L).forEach { id ->
            off { db.savedPlayDao().insert(SavedPlayEntity(id).apply {
                playType = Play.PlayType.TRACK_PLAY; song = "Song $id"; artist = "Artist"; album = "Album $id"
                airDate = id * 1000; savedPlay = true; imageUri = server.url + "art/violet.png"
            }) }
        }
        val activity = open("org.tornenex.android.action.view_saved_plays")
        val list = activity.list()
        assertTrue(list is SavedPlaysFragment)
        waitFor { list.rows().size == 2 }
        // saved without a colour, they take the one their art gives
        waitFor { list.rows().all { it.color != 0 } }
        // the menu shares them all as text
        shadowOf(activity).clickMenuItem(R.id.share_all)
        // The chooser's inner intent carries every saved song in its text extra.
        val all = waitFor { shadowOf(activity).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(listOf("Song 1", "Song 2").all { it in all.getStringExtra(Intent.EXTRA_TEXT)!! })

        // Swiping row 0 hides it at once; the snackbar's action brings it back.
        swipe(list, 0)
        waitFor { list.rows().size == 1 }
        val undo = waitFor { list.requireView().rootView.findViewById<View>(com.google.android.material.R.id.snackbar_action) }
        undo.performClick()
        waitFor { list.rows().size == 2 }

        // A second swipe removes the row again, and this time it is not undone.
        swipe(list, 0)
        waitFor { list.rows().size == 1 }
        // leaving the list purges what was removed
        controller!!.pause()
        waitFor { count(db, "SELECT count(*) FROM saved_play") == 1 }
    }

    private fun count(db: KexpDatabase, sql: String) =
        db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Finds the only ItemTouchHelper among the recycler's decorations (single() fails if there are
     * none or several). It reads its private mCallback by reflection and calls onSwiped directly,
     * with no touch gesture.
     */
    private fun swipe(list: ItemFragment, position: Int) {
        val recycler = list.recycler()
        val holder = recycler.findViewHolderForAdapterPosition(position)!!
        val touchHelper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touchHelper) as ItemTouchHelper.Callback
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
    }

    @Test
    fun nothingSavedShowsTheEmptyState() {
        val list = open("org.tornenex.android.action.view_saved_plays").list()
        val empty = list.requireView().findViewById<View>(R.id.emptyView)!!
        // With nothing saved, the empty view becomes visible, the recycler is GONE, and the empty
        // view's description is the emptySavedPlays string.
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.recycler().visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.emptySavedPlays), empty.contentDescription)
        // Up still leaves the list once the screen is turned
        controller!!.recreate()
        shadowOf(controller!!.get()).clickMenuItem(android.R.id.home)
        assertTrue(controller!!.get().isFinishing)
    }

    @Test
    fun aRowSavesSharesShopsOpensItsDetailAndEmailsTheDj() {
        // a mail app, so the email-the-DJ button shows
        val mail = android.content.ComponentName("mail", "mail.Compose")
        // Registers an activity for SENDTO mailto intents; the existing comment ties the button's
        // showing to such an app.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(mail)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addIntentFilterForActivity(mail,
            android.content.IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val activity = open("org.tornenex.android.action.view_by_media_id")
        val list = activity.list()
        // Waits for an air break row and for laid-out children before looking up a row's view
        // holder.
        waitFor { list.rows().any { it.type == Play.PlayType.AIR_BREAK } && list.recycler().childCount > 0 }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val airBreak = list.rows().indexOfFirst { it.type == Play.PlayType.AIR_BREAK }
        list.recycler().scrollToPosition(airBreak)
        // Scrolls to the air break, then waits for its view holder to exist and return its details
        // button.
        val button = waitFor { list.recycler().findViewHolderForAdapterPosition(airBreak)?.itemView?.findViewById<View>(R.id.detailsButton) }
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The details button on an air break starts a SENDTO mailto intent.
        val email = waitFor { app.nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)

        val track = list.rows().indexOfFirst { it.type == Play.PlayType.TRACK_PLAY }
        list.recycler().scrollToPosition(track)
        val card = waitFor { list.recycler().findViewHolderForAdapterPosition(track) }.itemView
        // The play is captured before saving, so its id can be compared with the detail intent at
        // the end.
        val play = list.rows()[track]

        card.findViewById<View>(R.id.saveButton)!!.performClick()
        waitFor { list.rows()[track].isSaved }
        // The save button saves exactly one track, and the row's isSaved follows.
        assertEquals(1, count(KexpDatabase.getInstance(), "SELECT count(*) FROM saved_play WHERE deleted = 0"))

        card.findViewById<View>(R.id.shareButton)!!.performClick()
        val share = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        card.findViewById<View>(R.id.purchaseButton)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("store_chooser") as? StoreChooserDialog }

        // Tapping the card's root layout opens the detail activity. Its playId extra must match,
        // and the -1 default makes a missing extra fail.
        androidx.databinding.DataBindingUtil.findBinding<app.ui.binding.PlayItemCardBindingBase>(card)!!.includedCard.rootLayout.performClick()
        val detail = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(PlayItemAlbumDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(play.id, detail.getLongExtra("org.tornenex.android.extra.playId", -1))
    }
}


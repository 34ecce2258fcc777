/*
 * Robolectric tests that open the play detail activity on one play stored in a fresh database and
 * drive it the way a user would. setUp must run in order. It waits for the app start and the
 * playback binder, then swaps in new singletons, then inserts the play through the new database.
 * It also registers an activity that answers https view intents, so a store search has somewhere
 * to go. The first test walks through showing, saving, unsaving, sharing and buying through the
 * chooser. The second test opens the screen from a saved track and expects the saved copy's
 * comment.
 */
package app.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.Play
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.android.R
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.PlayEntity
import org.tornenex.radio.db.entity.SavedPlayEntity

/** The detail screen of one play: its details, save, share and buy through the store chooser. */
@RunWith(RobolectricTestRunner::class)
class PlayDetailTest {
    /**
     * The Robolectric application, used to build intents and read preferences and strings.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each text the first test looks for comes from this single entity with id 77, and its airDate
     * is one minute before the test runs.
     */
    private val play = PlayEntity(77L).apply {
        playType = Play.PlayType.TRACK_PLAY; airDate = System.currentTimeMillis() - 60_000
        song = "Harbour Lights"; artist = "The Tides"; album = "Low Water"; comment = "Recorded live in the studio"
    }

    @Before
    fun setUp() {
        // Runs before freshSingletons so the first-run upgrade has finished before the database is
        // replaced.
        startApp()
        freshSingletons()
        // The insert must follow freshSingletons, or it would land in the previous test's
        // database. off runs it on a worker thread and joins it, because the database is not used
        // on the main thread.
        off { KexpDatabase.getInstance().playDao().insertAll(listOf(play)) }
        // a browser that takes store searches
        val browser = ComponentName("browser", "browser.Search")
        // The component is added first and then given an ACTION_VIEW filter for https with the
        // DEFAULT category, so an implicit https view intent resolves to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }

    /**
     * Walks the view tree depth first and returns every TextView's text in child order. Buttons
     * extend TextView, so their labels are included; other leaves add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts only rows whose deleted flag is 0, so an unsaved play that stays in the table as
     * deleted does not count.
     */
    private fun saved() = KexpDatabase.getInstance().openHelper.readableDatabase
        .query("SELECT count(*) FROM saved_play WHERE deleted = 0").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun detailShowsThePlaySavesSharesAndBuysFromTheChosenStore() {
        // setup() takes the activity through create, start and resume; the play itself is loaded
        // asynchronously afterwards.
        val intent = PlayItemAlbumDetailActivity.createIntent(app, play, null, true, false)
        val activity = Robolectric.buildActivity(PlayItemAlbumDetailActivity::class.java, intent).setup().get()
        // The activity's play is null until that load ends, so the test waits until it carries an
        // artist.
        waitFor { activity.play?.artist }
        // the shared-element transition ends and shows the details
        activity.transitionListener!!.onTransitionEnd(activity.window.sharedElementEnterTransition)
        val details = activity.binding!!.playItemDetails
        // Waits until the comment appears, then checks each of the four values as a substring; the
        // assertion message is the value that is missing.
        val shown = waitFor { texts(activity.binding!!.root).joinToString("\n").takeIf { "Recorded live" in it } }
        listOf("Harbour Lights", "The Tides", "Low Water", "Recorded live in the studio").forEach { assertTrue(it, it in shown) }

        // The first click saves, making the undeleted count 1. The second click comes only after
        // both the row and the activity's play show the save, and it brings the count back to 0.
        details.saveButton.performClick()
        waitFor { saved() == 1 }
        waitFor { activity.play!!.isSaved }
        details.saveButton.performClick()
        waitFor { saved() == 0 }

        details.shareButton.performClick()
        // The share button starts a chooser whose EXTRA_INTENT is the SEND intent.
        val share = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        details.purchaseButton.performClick()
        // Waits for the dialog under the tag store_chooser, then for the play it was given.
        val chooser = waitFor { activity.supportFragmentManager.findFragmentByTag("store_chooser") as? StoreChooserDialog }
        waitFor { chooser.play }
        val stores = chooser.binding!!.choiceListView
        // Picks the second store, at position 1; the positive button is checked as enabled before
        // it is pressed.
        stores.performItemClick(null, 1, stores.adapter.getItemId(1))
        assertTrue(chooser.binding!!.positiveButton.isEnabled)
        chooser.binding!!.positiveButton.performClick() // "always"
        val search = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("www.amazon.com", search.data!!.host)
        // The keywords are the artist, a space and the song, giving "The Tides Harbour Lights".
        assertEquals("The Tides Harbour Lights", search.data!!.getQueryParameter("field-keywords"))
        // The "always" choice is stored under storeKey in the app's private preferences, as the
        // valueAmazon string.
        val store = app.getSharedPreferences("kexp", Context.MODE_PRIVATE).getString(app.getString(R.string.storeKey), null)
        assertEquals(app.getString(R.string.valueAmazon), store)

        // the remembered store opens at once
        details.purchaseButton.performClick()
        // With a store remembered, the search intent to the same host starts without going through
        // the dialog.
        val again = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("www.amazon.com", again.data!!.host)
    }

    @Test
    fun detailOpenedFromTheSavedTracksShowsTheSavedPlay() {
        // A saved copy of the same play, with a different comment, so the screen can be shown to
        // read the saved record rather than the play table.
        val track = SavedPlayEntity(play).apply { savedPlay = true; comment = "Saved for later" }
        off { KexpDatabase.getInstance().savedPlayDao().insert(track) }
        val intent = PlayItemAlbumDetailActivity.createIntent(app, track, null, true, true)
        val activity = Robolectric.buildActivity(PlayItemAlbumDetailActivity::class.java, intent).setup().get()
        // Waits until the loaded play has both the saved comment and isSaved, and only then ends
        // the transition.
        waitFor { activity.play?.takeIf { it.comment == "Saved for later" && it.isSaved } }
        activity.transitionListener!!.onTransitionEnd(activity.window.sharedElementEnterTransition)
        waitFor { texts(activity.binding!!.root).joinToString("\n").takeIf { "Saved for later" in it } }
    }
}

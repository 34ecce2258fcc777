/*
 * Checks the DAO queries of KexpDatabase against an in-memory Room database built anew for each
 * test and closed after it. The builder allows main-thread queries and runs the query executor
 * inline, so LiveData and Flow queries complete on the test thread. now() then reads a LiveData by
 * observing it, idling the main looper and removing the observer. The play and show helpers build
 * entities with fixed fields, which the four tests insert before checking ordering, range bounds,
 * ignored inserts, soft deletion through isNew, progress rules and replacement by key.
 */
package org.tornenex.radio.db

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.Room
import app.model.Play
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.radio.db.entity.AlbumColor
import org.tornenex.radio.db.entity.PlayEntity
import org.tornenex.radio.db.entity.SavedPlayEntity
import org.tornenex.radio.db.entity.Show

/** Rows written and read back through the DAOs under the names the repositories call. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private lateinit var db: KexpDatabase

    @Before
    fun open() {
        // Running the query executor inline keeps Room's asynchronous queries on the calling
        // thread, so no test has to wait for another thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), KexpDatabase::class.java)
            .allowMainThreadQueries().setQueryExecutor { it.run() }.build()
    }

    @After
    fun close() = db.close()

    private fun <T> LiveData<T>.now(): T? {
        var value: T? = null
        // value stays null if the LiveData emits nothing while the looper idles.
        val observer = Observer<T> { value = it }
        observeForever(observer)
        shadowOf(Looper.getMainLooper()).idle()
        removeObserver(observer)
        return value
    }

    private fun play(id: Long, airDate: Long, song: String?, album: String? = "Album") = PlayEntity(id).apply {
        // A null song makes an air break with a null artist; album defaults to "Album" unless
        // given.
        type = if (song == null) Play.PlayType.AIR_BREAK else Play.PlayType.TRACK_PLAY
        this.airDate = airDate
        this.song = song
        artist = if (song == null) null else "Artist"
        this.album = album
    }

    private fun show(id: Long, airDate: Long, endDate: Long) = Show(id).apply {
        this.airDate = airDate
        this.endDate = endDate
        title = "Show $id"
        // Every show gets the same two hosts.
        hosts = listOf("Host A", "Host B")
    }

    @Test
    fun playsInRangeNewestFirstLatestPlayAndAirBreaks() {
        val dao = db.playDao()
        // insertAll returns the row ids, which here equal the ids given.
        assertEquals(listOf(1L, 2L, 3L, 4L), dao.insertAll(listOf(play(1, 1000, "One"), play(2, 2000, "Two"), play(3, 3000, "Three"), play(4, 2500, null))))
        // A play already stored is ignored by the insert and re-saved through updatePlays.
        val coloured = play(2, 2000, "Two").apply { color = 0x112233; secondaryColor = 0x445566 }
        // -1 is the row id Room reports for an insert that was ignored, so an existing play is not
        // overwritten here; its new colours reach the row only through updatePlays, which reports
        // 1 row.
        assertEquals(listOf(-1L), dao.insertAll(listOf(coloured)))
        assertEquals(1, dao.updatePlays(listOf(coloured)))

        // Both bounds are inclusive and the order is newest first: plays at 2000 and 1000 are
        // returned, while the one at 2500 falls outside.
        assertEquals(listOf(2L, 1L), dao.getPlaysBetween(1000, 2000).now()!!.map { it.id })
        // The play with the latest air date, 3000, is the current one.
        assertEquals(3L, dao.getCurrentLive().now()!!.id)
        val two = dao.findById(2).now()!!
        assertEquals(0x112233, two.color)
        assertEquals(Play.PlayType.TRACK_PLAY, two.type)
        // Play 2 is left out because it now has a colour; the others come newest first by air
        // date: 3000, 2500, 1000.
        assertEquals(listOf(3L, 4L, 1L), dao.getPlaysWithoutColorBetween(0, 5000).map { it.id })

        // Only plays without a song in the range take the show's details.
        dao.updateAirBreak("Show", "Hosts", null, 1500, 3500)
        // Play 4 has no song and lies within 1500–3500, so it takes the show name. Play 2 lies in
        // the range too but keeps its song.
        assertEquals("Show", dao.findById(4).now()!!.song)
        assertEquals("Two", dao.findById(2).now()!!.song)

        // A hidden play doesn't count for the next fetch's start.
        dao.update(play(3, 3000, "Three").apply { isNew = true })
        // With play 3 at 3000 marked isNew, the latest start counted is play 4's 2500.
        assertEquals(2500L, dao.latestStartTime())
        dao.deleteBefore(2000)
        // deleteBefore(2000) removes only the play at 1000 and keeps the one at exactly 2000. Play
        // 3 still lists although isNew is set.
        assertEquals(listOf(3L, 4L, 2L), dao.getPlaysBetween(0, 5000).now()!!.map { it.id })
    }

    @Test
    fun savedPlaysLookupsCountsMarksAndPurge() {
        val dao = db.savedPlayDao()
        // The returned row id equals the saved play's id.
        assertEquals(10L, dao.insert(SavedPlayEntity(play(10, 1000, "Song"))))
        assertEquals(11L, dao.insert(SavedPlayEntity(play(11, 2000, "Other", null))))
        // The same track in other letter case is the same saved play.
        assertEquals(-1L, dao.insert(SavedPlayEntity(play(12, 3000, "SONG").apply { artist = "artist"; album = "album" })))

        // Arguments in other letter cases still find saved play 10.
        assertEquals(10L, dao.getSavedPlayBySong("song", "ARTIST", "album")!!.id)
        assertEquals(11L, dao.getSavedPlay("Other", "Artist")!!.id)
        // Play 10 has that song and artist but also an album, and this lookup returns null for it.
        assertNull(dao.getSavedPlay("Song", "Artist"))
        assertEquals(1, dao.countSavedBySong("Song", "Artist", "Album"))
        assertEquals(1, dao.countSaved("Other", "Artist"))

        // Removed, it no longer counts nor lists, and the purge deletes it.
        dao.update(SavedPlayEntity(play(11, 2000, "Other", null)).apply { isNew = true })
        // Once isNew is set on saved play 11, it is no longer counted.
        assertEquals(0, dao.countSaved("Other", "Artist"))
        assertEquals(listOf(10L), dao.getSavedPlays().now()!!.map { it.id })
        // Exactly the one row marked isNew is purged.
        assertEquals(1, dao.deleteMarkedDeleted())
        assertNull(dao.findById(11).now())
        // Only play 10 remains, and it has no colour.
        assertEquals(listOf(10L), dao.getPlaysWithoutColor().map { it.id })

        // The plays of a saved track are marked saved, with or without an album.
        db.playDao().insertAll(listOf(play(1, 1000, "Song"), play(2, 2000, "Other", null), play(3, 3000, "Song", null)))
        // Only play 1 matches with album "Album"; play 3 has the same song and artist but a null
        // album, so exactly 1 row changes.
        assertEquals(1, db.playDao().updateSavedPlay("Song", "Artist", "Album", true, 5))
        assertEquals(1, db.playDao().updateSavedPlayWithoutAlbum("Other", "Artist", true, 5))
        assertTrue(db.playDao().findById(1).now()!!.isSaved)
        assertFalse(db.playDao().findById(3).now()!!.isSaved)
    }

    @Test
    fun showsOngoingFinishedAndProgress() = runBlocking {
        val dao = db.showDao()
        // Show 4 is flagged removed so that the listing queries can be seen to leave it out.
        val removed = show(4, 7_000_000, 7_200_000).apply { removed = true }
        dao.insertAll(listOf(show(1, 0, 3_600_000), show(2, 3_600_000, 7_200_000), show(3, 7_200_000, 0), removed))

        // Show 3 has endDate 0, which marks it as still on the air, and the observed show is that
        // one.
        assertEquals(3L, dao.observeShows().first()!!.id)
        // The finished list holds shows 2 and 1, newest first; ongoing show 3 and removed show 4
        // are not in it.
        assertEquals(listOf(2L, 1L), dao.getAll().first().map { it.id })
        assertEquals(listOf(3L), dao.retrieve(1).first().map { it.id })
        // 4,000,000 lies between show 2's start of 3,600,000 and its end of 7,200,000.
        assertEquals(2L, dao.getShowByAirDate(4_000_000)!!.id)
        assertEquals(listOf("Host A", "Host B"), dao.getShow(1)!!.hosts)
        assertEquals(7_200_000L, dao.getLastUpdate())

        // Only shows listened to past their first and before their last half minute are resumable.
        dao.updateProgress(1, 600_000, 99)
        // Show 1 has 600,000 ms (10 minutes) heard of a 60-minute show. Show 2 has only 10,000 ms,
        // which is inside its first half minute.
        dao.updateProgress(2, 10_000, 100)
        assertEquals(listOf(1L), dao.observeRecentlyProgressed(10).first().map { it.id })
        // 60 minutes long with 10 heard leaves 50 minutes remaining.
        assertEquals(50, dao.getShow(1)!!.minutesRemaining)

        // Both rows are written: show 1 is replaced and show 5 is added, so 2 is returned.
        assertEquals(2, dao.upsertAll(listOf(show(1, 0, 3_600_000).apply { title = "New" }, show(5, 10_800_000, 0))))
        assertEquals("New", dao.getShow(1)!!.title)
        // Show 1, starting at 0, is deleted; show 2, starting at exactly 3,600,000, is kept.
        dao.deleteBefore(3_600_000)
        assertNull(dao.getShow(1))
        assertEquals(2L, dao.getShow(2)!!.id)
    }

    @Test
    fun albumColourByUriReplacedAndPurged() {
        val dao = db.albumColorDao()
        dao.insert(AlbumColor().apply { uri = "http://art/1.jpg"; color = 1; textColor = 2; updated = 100 })
        assertEquals(1, dao.find("http://art/1.jpg")!!.primary)
        // A second insert with the same uri replaces the first row, so the find below returns the
        // new colours.
        dao.insert(AlbumColor().apply { uri = "http://art/1.jpg"; color = 3; textColor = 4; updated = 100 })
        // secondary reads back the stored textColor, while primary above reads color.
        assertEquals(4, dao.getColorFor("http://art/1.jpg")!!.secondary)
        assertNull(dao.find("http://art/2.jpg"))
        // updated equals 100, so the row is not older than 100 and stays; with 101 it is older and
        // is deleted.
        assertEquals(0, dao.deleteOlderThan(100))
        assertEquals(1, dao.deleteOlderThan(101))
        assertNull(dao.find("http://art/1.jpg"))
    }
}

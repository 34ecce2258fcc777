/*
 * Builds a kexp.db file by hand in the old layout, with four saved plays and some show rows,
 * stamps it with an old schema version, then opens it through KexpDatabase.getInstance and checks
 * what the upgrade kept. In each test, oldDatabase has to run before the first getInstance call.
 * assertSavedPlaysCarriedOver holds the checks that both versions share, and each test then checks
 * the show table for its own version.
 */
package org.tornenex.radio.db

import android.database.sqlite.SQLiteDatabase
import app.model.Play
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.tornenex.radio.db.entity.PlayEntity

/** kexp.db files of versions 1 and 2, opened by the app's database and moved to version 3. */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    @After
    fun close() {
        KexpDatabase.getInstance().close()
        // The database is closed, and the private static instance field is also set to null by
        // reflection, so that field does not still hold the closed database when the next test
        // runs.
        KexpDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The tables both old versions share; version 2 keeps its show rows, version 1 doesn't. */
    private fun oldDatabase(version: Int, showRows: List<String>) {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("kexp.db")
        file.parentFile!!.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        db.execSQL("CREATE TABLE album_color (uri TEXT PRIMARY KEY, color INTEGER)")
        db.execSQL("CREATE TABLE play_item (play_id INTEGER PRIMARY KEY, track TEXT)")
        db.execSQL("CREATE TABLE show (show_id INTEGER PRIMARY KEY, air_date INTEGER, end_date INTEGER, progress INTEGER, title TEXT, host TEXT, tag_line TEXT, host_image_uri TEXT, updated INTEGER, is_deleted INTEGER)")
        db.execSQL("CREATE TABLE saved_play_item (play_id INTEGER PRIMARY KEY, type INTEGER, air_date INTEGER, show_id INTEGER, image_uri TEXT, track TEXT, artist TEXT, album TEXT, label TEXT, is_artist_local INTEGER, is_purchasable INTEGER, background_color INTEGER, comment TEXT, updated INTEGER, is_deleted INTEGER)")
        // A saved track, the same track in other letter case, a removed one and an air break.
        db.execSQL("INSERT INTO saved_play_item VALUES (1, 1, 1000, 7, 'http://art/1.jpg', 'Song', 'Artist', 'Album', 'Label', 1, 1, 255, 'Nice', 50, 0)")
        db.execSQL("INSERT INTO saved_play_item VALUES (2, 1, 2000, 7, NULL, 'SONG', 'artist', 'album', NULL, 0, 0, 0, NULL, 60, 0)")
        db.execSQL("INSERT INTO saved_play_item VALUES (3, 1, 3000, 7, NULL, 'Gone', 'Artist', NULL, NULL, 0, 0, 0, NULL, 70, 1)")
        db.execSQL("INSERT INTO saved_play_item VALUES (4, 2, 4000, 7, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, NULL, 80, 0)")
        showRows.forEach { db.execSQL("INSERT INTO show VALUES ($it)") }
        // This sets SQLite's user_version to 1 or 2. Because that number is below the current 3,
        // opening the file takes the upgrade path for that version.
        db.version = version
        db.close()
    }

    /**
     * Row 1 is the only row expected to survive. Row 2 repeats it in other letter case, row 3 has
     * is_deleted 1 and row 4 has type 2. The kept row has color 255, so getPlaysWithoutColor is
     * expected to be empty.
     */
    private fun assertSavedPlaysCarriedOver(db: KexpDatabase) {
        // Only the first of the two letter cases is kept, and no removed track or air break.
        assertEquals(emptyList<Long>(), db.savedPlayDao().getPlaysWithoutColor().map { it.id })
        assertNull(db.savedPlayDao().getSavedPlay("Gone", "Artist"))
        // Lower-case arguments still count row 1, and a count of exactly 1 shows that row 2 did
        // not survive beside it.
        assertEquals(1, db.savedPlayDao().countSavedBySong("song", "artist", "album"))
        val play = db.savedPlayDao().getSavedPlayBySong("Song", "Artist", "Album")!!
        assertEquals(Play.PlayType.TRACK_PLAY, play.type)
        assertTrue(play.isSaved && play.isLocal && play.isPurchasable)
        assertEquals(255, play.color)
        // The old table has no secondary color column, so the migrated play is expected to carry
        // -1.
        assertEquals(-1, play.secondaryColor)
        assertEquals("http://art/1.jpg", play.imageUri)
        // The new play table takes plays.
        assertEquals(listOf(5L), db.playDao().insertAll(listOf(PlayEntity(5).apply { type = Play.PlayType.AIR_BREAK })))
    }

    @Test
    fun version1KeepsSavedPlaysOnly() = runBlocking(Dispatchers.IO) {
        // This show row has 600000 ms of progress, yet no show is expected to remain after
        // upgrading from version 1.
        oldDatabase(1, listOf("1, 0, 3600000, 600000, 'Morning', 'Host', NULL, NULL, 5, 0"))
        val db = KexpDatabase.getInstance()
        assertSavedPlaysCarriedOver(db)
        assertNull(db.showDao().getShow(1))
    }

    @Test
    fun version2KeepsShowsListenedTo() = runBlocking(Dispatchers.IO) {
        oldDatabase(2, listOf(
            "1, 0, 3600000, 600000, 'Morning', 'Host', 'Tag', 'http://host.jpg', 5, 0",
            "2, 3600000, 7200000, 0, 'Midday', 'Host', NULL, NULL, 6, 0",
            "3, 7200000, 10800000, 900000, 'Afternoon', 'Host', NULL, NULL, 7, 1"))
        val db = KexpDatabase.getInstance()
        assertSavedPlaysCarriedOver(db)
        val show = db.showDao().getShow(1)!!
        // The single host column is expected to become a one-item list of hosts.
        assertEquals(listOf("Host"), show.hosts)
        assertEquals("Tag", show.tagLine)
        // Show 2 has progress 0 and show 3 has is_deleted 1, so show 1 is the only recently
        // progressed show and the only show kept.
        assertEquals(listOf(1L), db.showDao().observeRecentlyProgressed(5).first().map { it.id })
        assertNull(db.showDao().getShow(2))
        assertNull(db.showDao().getShow(3))
    }
}

/*
 * Runs the play, show, saved-play, palette and archive repositories against a local RadioApiServer
 * that the API address setting points at. Each test checks the app's tables with raw SQL. Every
 * test starts from empty tables and zeroed fetch marks, and expected counts are asked of the same
 * server through the same API client, not written into the test.
 */
package app.repository

import android.preference.PreferenceManager
import app.media.Dates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.network.api.RadioApiProvider
import radioapi.RadioApiServer
import java.util.concurrent.TimeUnit

/** The repositories against the radio API's replacement, storing into the app's database. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RepositoriesTest {

    private lateinit var server: RadioApiServer
    private val hour = TimeUnit.HOURS.toMillis(1)
    /**
     * Read once per test instance, so every range within a test shares one reference time.
     */
    private val now = System.currentTimeMillis()
    private val repositories get() = PlayRepositories.getInstance()
    private val db get() = KexpDatabase.getInstance()

    @Before
    fun setUp() {
        // the start's upgrade clears the settings on a first run: wait for it to end (it stores the version last)
        val kexp = RuntimeEnvironment.getApplication().getSharedPreferences("kexp", 0)
        // Polls every 20 ms but gives up after 20 seconds, so setUp cannot hang if the version is
        // not stored.
        val end = System.currentTimeMillis() + 20_000
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        server = RadioApiServer().start(0)
        // Takes effect for the first request, because RadioApiProvider reads this setting on each
        // request.
        pointApiAt(server.url)
        io { db.clearAllTables() }
        // the repositories remember how far they fetched: from nothing, like the tables
        repositories.showRepository.lastUpdate = 0
        repositories.playRepository.nextFetchTime = 0
    }

    @After
    fun tearDown() = server.stop()

    private fun pointApiAt(url: String) = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString(RadioApiProvider.BASE_URL_KEY, url).commit()

    /** The database and the API are not for the main thread. */
    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }

    /**
     * Returns the first column of the first row, so each query here must yield at least one row.
     */
    private fun long(sql: String, vararg args: Any?) = io { db.query(sql, args).use { it.moveToFirst(); it.getLong(0) } }

    private val api get() = RadioApiProvider.getInstance().api

    private fun served(start: Long, end: Long) = io {
        // The server's own play count for a range, used as the expected number of stored rows.
        api.fetchPlays(Dates.formatTimestamp(start), Dates.formatTimestamp(end), 200).execute().body()!!.count!!
    }

    private fun fetchPlays(start: Long, end: Long) = io {
        repositories.playRepository.fetchPlaysWithDefaults(start, end)
    }

    @Test
    fun playsAndShowsFromTheApiAreStoredOverTwoPagesOfTime() {
        val shows = io { repositories.showRepository.refreshShows() }
        val older = fetchPlays(now - 5 * hour, now - 2 * hour)
        // Starts 1000 ms after the older range ends, so the two fetches cover five hours without
        // overlap.
        val newer = fetchPlays(now - 2 * hour + 1000, now)

        assertEquals(io { api.getShows(Dates.formatTimestamp(Dates.defaultStartTime()), 200).execute().body()!!.count!! },
            long("SELECT COUNT(*) FROM show"))
        assertEquals(shows.size.toLong(), long("SELECT COUNT(*) FROM show"))
        assertEquals(served(now - 5 * hour, now - 2 * hour), older.size.toLong())
        // The stored total over all five hours must equal the server's count for that span, so
        // together the two pages lost or doubled no row.
        assertEquals(served(now - 5 * hour, now), long("SELECT COUNT(*) FROM play"))
        // The newest stored play must be the first one the newer page returned, so fetchPlays
        // lists newest first.
        assertEquals(newer.first().id, long("SELECT id FROM play ORDER BY airDate DESC LIMIT 1"))
        // each air break took its show's title
        val airBreaks = long("SELECT COUNT(*) FROM play WHERE playType = 'AIR_BREAK'")
        assertTrue(airBreaks > 0)
        assertEquals(airBreaks, long("SELECT COUNT(*) FROM play JOIN show ON showId = show.id WHERE playType = 'AIR_BREAK' AND song = show.title"))
    }

    @Test
    fun aFailedResponseLeavesTheTablesAsTheyWere() {
        fetchPlays(now - 3 * hour, now)
        val plays = long("SELECT COUNT(*) FROM play")
        val shows = long("SELECT COUNT(*) FROM show")

        // From here both fetches get failed responses. The counts read just above must stay the
        // same through a failed play fetch and a failed show refresh.
        pointApiAt(server.url + "gone/")
        assertTrue(fetchPlays(now - 6 * hour, now).isEmpty())
        io { repositories.showRepository.refreshShows() }

        assertEquals(plays, long("SELECT COUNT(*) FROM play"))
        assertEquals(shows, long("SELECT COUNT(*) FROM show"))
    }

    @Test
    fun aPlaySavedAndUnsaved() {
        // Needs a play with song and album set, two of the three columns in the saved_play unique
        // index.
        val play = fetchPlays(now - 2 * hour, now).first { it.song != null && it.album != null }
        val saved = repositories.savedPlayRepository

        io { saved.addSavedPlay(play) }
        assertEquals(1, long("SELECT COUNT(*) FROM saved_play WHERE deleted = 0 AND song = ?", play.song))
        // Saving also marks the play row itself, and deleting the saved play must clear that mark
        // back to 0.
        assertEquals(1, long("SELECT savedPlay FROM play WHERE id = ?", play.id))

        io { saved.deleteSavedPlay(play) }
        assertEquals(0, long("SELECT COUNT(*) FROM saved_play WHERE deleted = 0"))
        assertEquals(0, long("SELECT savedPlay FROM play WHERE id = ?", play.id))
    }

    @Test
    fun coloursAreTakenFromTheArtTheApiServes() {
        val plays = fetchPlays(now - 2 * hour, now)
        val withArt = plays.first { it.imageUri != null }

        io { repositories.paletteRepository.updatePaletteForRange(now - 2 * hour, now, false) }

        val colour = long("SELECT backgroundColor FROM album_color WHERE uri = ?", withArt.imageUri)
        // AlbumColor's fields start at 0, so a nonzero value shows a colour was actually taken
        // from the art.
        assertNotEquals(0L, colour)
        assertEquals(colour, long("SELECT backgroundColor FROM play WHERE id = ?", withArt.id))
    }

    @Test
    fun aFinishedShowPlaysFromTheArchiveSegmentsTheApiAnswers() {
        val show = io { repositories.showRepository.refreshShows() }.first { it.endDate > 0 && !it.removed }

        val segments = io { repositories.archiveShowRepository.fetchMediaEntry(show) }!!.segments

        // The segments must tile the show exactly, starting at airDate and ending at endDate.
        assertEquals(show.airDate, segments.first().startTime)
        assertEquals(show.endDate, segments.last().startTime + segments.last().duration)
        // one after the other, each from the offset of its start in its stream
        segments.zipWithNext { a, b -> assertEquals(a.startTime + a.duration, b.startTime) }
        assertTrue(segments.all { it.uri.toString().startsWith(server.url + "streams/archive/") })
        // With hour = 3,600,000 ms, a show airing 1,500,000 ms past the hour must start its first
        // segment 1,500,000 ms into that stream.
        assertEquals(show.airDate % hour, segments.first().localStart)
    }
}

package org.tornenex.radio.network

import app.media.DateUtils2
import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.tornenex.radio.network.api.DateJsonAdapter
import org.tornenex.radio.network.api.RadioApi
import radioapi.RadioApiServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

class RadioApiTest {

    private lateinit var server: RadioApiServer
    private lateinit var api: RadioApi

    @Before
    fun setUp() {
        server = RadioApiServer().start(0)
        api = Retrofit.Builder().baseUrl(server.url)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(Date::class.java, DateJsonAdapter()).build()))
            .build().create(RadioApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun playsOfATimeRangeComeNewestFirstOnePageAtATime() {
        val end = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
        val start = end - TimeUnit.HOURS.toMillis(2)
        val page = api.fetchPlays(DateUtils2.formatTimestamp(start), DateUtils2.formatTimestamp(end), 4).execute().body()!!

        // a play every 20 minutes
        assertTrue(page.count!! in 6L..7L)
        assertNotNull(page.next)
        val times = page.results!!.map { it.airdate!!.time }
        assertEquals(4, times.size)
        assertEquals(times.sortedDescending(), times)
        assertTrue(times.all { it in (start - 999)..end })
        val track = page.results!!.first { it.play_type == "trackplay" }
        assertTrue(track.image_uri == null || track.image_uri!!.startsWith(server.url))
        assertTrue(track.labels!!.isNotEmpty())
    }
}

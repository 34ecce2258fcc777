package org.tornenex.radio.network.api

import org.tornenex.radio.network.model.ArchiveShowUriResponse
import org.tornenex.radio.network.model.PlayListResponse
import org.tornenex.radio.network.model.ShowListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The radio API: timestamps are formatted by Dates.formatTimestamp, times in a path are epoch
 * milliseconds.
 */
interface RadioApi {

    /** Plays aired from start until end (no end: until now), newest first, at most limit. */
    @GET("plays/")
    fun fetchPlays(@Query("start") start: String, @Query("end") end: String?, @Query("limit") limit: Int): Call<PlayListResponse>

    /** Shows started from start on, newest first, at most limit. */
    @GET("shows/")
    fun getShows(@Query("start") start: String, @Query("limit") limit: Int): Call<ShowListResponse>

    /** The show on air at the given time. */
    @GET("shows/airdate/{time}/")
    fun getShowByAirDate(@Path("time") time: Long): Call<ShowListResponse.ShowResponse>

    /** The show that started at the given time. */
    @GET("shows/showtime/{time}/")
    fun getShowByShowTime(@Path("time") time: Long): Call<ShowListResponse.ShowResponse>

    /** The archive stream segment holding the given time, the offset of the time in it and the next segment. */
    @GET("streams/archive/")
    fun getArchiveShowUri(@Query("time") time: String): Call<ArchiveShowUriResponse>
}

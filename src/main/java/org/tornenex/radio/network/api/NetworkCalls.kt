package org.tornenex.radio.network.api

import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * Runs radio API calls: a call that cannot reach the API gives null, a failed response is logged.
 */
object NetworkCalls {

    @JvmStatic
    fun <T> execute(call: Call<T>): Response<T>? = try {
        call.execute()
    } catch (e: IOException) {
        Timber.w(e, "Request failed: %s", call.request().url)
        null
    }

    @JvmStatic
    fun <T> logFailure(response: Response<T>, call: Call<T>) {
        Timber.w("Request %s failed: %d %s", call.request().url, response.code(), response.message())
    }
}

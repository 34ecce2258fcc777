package org.tornenex.radio.network.api

import android.content.Context
import android.preference.PreferenceManager
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.tornenex.android.R
import org.tornenex.radio.KexpApplication
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

/**
 * Holds the radio API client. The API's address is the setting [BASE_URL_KEY] (default
 * R.string.api_base_url), read for each request, so a changed setting takes effect at once.
 */
class RadioApiProvider private constructor() {

    private val defaultBaseUrl = KexpApplication.ApplicationHolder.application.getString(R.string.api_base_url)

    val api: RadioApi = Retrofit.Builder()
        .baseUrl(defaultBaseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            // Requests are built on the default address; they go to the same path on the set one
            val url = baseUrl(KexpApplication.ApplicationHolder.application).toHttpUrl().resolve(chain.request().url.toString().removePrefix(defaultBaseUrl))!!
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(Date::class.java, DateJsonAdapter()).build()))
        .build()
        .create(RadioApi::class.java)

    companion object {
        const val BASE_URL_KEY = "api_base_url"

        @Volatile
        private var instance: RadioApiProvider? = null

        /** The API's address: the setting, or the default. */
        fun baseUrl(context: Context): String =
            PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_KEY, null)
                ?: context.getString(R.string.api_base_url)

        fun getInstance(): RadioApiProvider = instance ?: synchronized(this) {
            instance ?: RadioApiProvider().also { instance = it }
        }
    }
}

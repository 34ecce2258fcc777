package app.network

import okhttp3.OkHttpClient

/** The HTTP client the player streams through. */
object HttpClients {
    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }
}

package app.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import android.preference.PreferenceManager
import app.repository.PlayRepositories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.network.api.RadioApiProvider
import org.tornenex.radio.service.MusicPlaybackService
import radioapi.RadioApiServer

/** Runs the main looper until [value] gives a non-null, non-false answer (the database and the network answer off it). */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val v = value()
        if (v != null && v != false) return v
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** A new database and new repositories for each test (the app keeps them as singletons). */
fun freshSingletons() {
    listOf(KexpDatabase::class.java to "instance", PlayRepositories::class.java to "INSTANCE").forEach { (type, name) ->
        val field = type.getDeclaredField(name).apply { isAccessible = true }
        (field.get(null) as? KexpDatabase)?.close()
        field.set(null, null)
    }
    assertNotNull(KexpDatabase.getInstance())
}

/** Runs [block] off the main thread, where the database may be used, and waits for it. */
fun <T> off(block: () -> T): T {
    var result: Result<T>? = null
    kotlin.concurrent.thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/** Waits for the upgrade launched at start (it wipes the settings on a first run), then registers the playback service's binder for the media screens. */
fun startApp() {
    val app = RuntimeEnvironment.getApplication()
    waitFor { app.getSharedPreferences("kexp", 0).getInt("lastAppVersion", 0) != 0 }
    val service = Robolectric.buildService(MusicPlaybackService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service.javaClass),
        service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
}

/** Once the start's upgrade has cleared the settings, points the app at a new replacement server, with empty tables and the show fetch starting from nothing. */
fun pointAppAtReplacement(): RadioApiServer {
    val app = RuntimeEnvironment.getApplication()
    while (app.getSharedPreferences("kexp", 0).getInt("lastAppVersion", 0) == 0) Thread.sleep(20)
    val server = RadioApiServer().start(0)
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(RadioApiProvider.BASE_URL_KEY, server.url).commit()
    runBlocking(Dispatchers.IO) { KexpDatabase.getInstance().clearAllTables() }
    PlayRepositories.getInstance().showRepository.lastUpdate = 0
    return server
}

/** The metadata the service's session holds (Robolectric's framework controllers don't see it). */
fun MusicPlaybackService.sessionMetadata(): MediaMetadataCompat? {
    val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(mediaSessionManager.mediaSession)
    var type: Class<*>? = impl.javaClass
    while (type != null && type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
    return type!!.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
}

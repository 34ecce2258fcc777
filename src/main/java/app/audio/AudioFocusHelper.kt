package app.audio

import android.app.Application
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Holds one audio focus request (gain, music) for a listener. Only one helper holds focus in the
 * process: [current].
 */
class AudioFocusHelper(application: Application, listener: AudioManager.OnAudioFocusChangeListener) {

    val audioManager: AudioManager = ContextCompat.getSystemService(application, AudioManager::class.java)!!

    val focusRequest: AudioFocusRequestCompat = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setOnAudioFocusChangeListener(listener)
        .build()

    fun abandonFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
    }

    companion object {
        var current: AudioFocusHelper? = null

        /** Gives up the focus the current helper holds. */
        fun releaseCurrent() {
            current?.abandonFocus()
            current = null
        }
    }
}

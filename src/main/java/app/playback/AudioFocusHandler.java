/*
 * Reacts to audio focus changes for one ExoPlaybackEngine, reading and updating its flags such as
 * pausedByFocus and audioFocusGranted. With a player present, ducking lowers volume, a transient
 * loss pauses and remembers it, a full loss pauses and reschedules the heartbeat message, and a
 * gain resumes and restores volume. Without a player, only a gain after a focus pause is expected,
 * and it restarts playback through the service instead.
 */
package app.playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.SimpleExoPlayer;

import logging.Logger;
import receiver.BecomingNoisyReceiver;

import org.tornenex.radio.service.MusicPlaybackService;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final ExoPlaybackEngine playback;

    public AudioFocusHandler(ExoPlaybackEngine exoplayer) {
        this.playback = exoplayer;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        ExoPlaybackEngine playback = this.playback;
        SimpleExoPlayer localPlayer = playback.player;
        // No player: whichever branch runs below, pausedByFocus is cleared and releasePlayer is
        // called afterwards.
        if (localPlayer == null) {
            if (!playback.pausedByFocus || focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                Logger.logError(new IllegalStateException("onAudioFocusChange: received focus change without player: "
                        + focusChange));
            } else if (playback.mediaId == null || playback.mediaId.length() == 0) {
                Logger.logError(new IllegalStateException("Unable to resume playback with bad mediaId"));
            } else {
                // The player is gone, so resuming goes through MusicPlaybackService with the
                // play-media action and the saved mediaId, started as a foreground service.
                String mediaId = playback.mediaId;
                Intent intent = new Intent(playback.application, MusicPlaybackService.class);
                intent.setAction("org.tornenex.android.playMediaAction");
                intent.putExtra("org.tornenex.android.mediaId", mediaId);
                androidx.core.content.ContextCompat.startForegroundService(playback.application, intent);
            }
            playback.pausedByFocus = false;
            playback.releasePlayer();
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking only scales volume to 10% of full; nothing is paused, and the volume
                // returns to 1.0 on the next gain.
                localPlayer.setVolume(0.1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Only a playing engine is marked pausedByFocus, so a later gain resumes just what
                // the focus loss interrupted.
                if (playback.isPlaying()) {
                    playback.pausedByFocus = true;
                    playback.pausePlayback();
                    BecomingNoisyReceiver becomingNoisyReceiver = playback.becomingNoisyReceiver;
                    Context context = playback.application;
                    // The registered flag keeps the receiver from being registered twice across
                    // repeated transient losses; registration uses the application context.
                    if (!becomingNoisyReceiver.registered) {
                        context.getApplicationContext().registerReceiver(becomingNoisyReceiver, becomingNoisyReceiver.intentFilter);
                        becomingNoisyReceiver.registered = true;
                    }
                    break;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A full loss does not set pausedByFocus, so a later gain will not resume playback
                // by itself.
                playback.audioFocusGranted = false;
                playback.pausePlayback();
                Handler handler = playback.handler;
                if (handler != null) {
                    // Drops any queued heartbeat first, so at most one is pending. It is then
                    // resent with a 10 ms delay and 10L as its payload.
                    handler.removeMessages(ExoPlaybackEngine.MESSAGE_HEARTBEAT);
                }
                Handler handler2 = playback.handler;
                Message obtainMessage = handler2 == null ? null : handler2.obtainMessage(ExoPlaybackEngine.MESSAGE_HEARTBEAT, 10L);
                if (obtainMessage != null) {
                    Handler handler3 = playback.handler;
                    if (handler3 != null) {
                        handler3.sendMessageDelayed(obtainMessage, 10L);
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case AudioManager.AUDIOFOCUS_GAIN:
                // pausedByFocus is cleared after playInternal, so the resume happens once per
                // focus pause.
                if (playback.pausedByFocus) {
                    playback.playInternal();
                    playback.pausedByFocus = false;
                }
                SimpleExoPlayer player = playback.player;
                if (player != null) {
                    player.setVolume(1.0f);
                    break;
                }
                break;
            default:
                // Any unlisted focus code is logged and stops playback outright.
                Logger.logWarning("onAudioFocusChange: unexpected change: %d", Integer.valueOf(focusChange));
                playback.stop();
                break;
        }
    }
}

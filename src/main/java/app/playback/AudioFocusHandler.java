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

/**
 * Codes follow AudioManager: 1 is focus gain, -1 is loss, -2 is transient loss and -3 is transient
 * loss where ducking is allowed.
 */
public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final ExoPlaybackEngine playback;

    public AudioFocusHandler(ExoPlaybackEngine exoplayer) {
        this.playback = exoplayer;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        ExoPlaybackEngine playback = this.playback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playback, "this$0");
        SimpleExoPlayer localPlayer = playback.player;
        // With no player, the only expected event is a gain after a focus pause. That event
        // restarts playback through the service using the stored mediaId. Anything else is logged.
        // In every no-player case, pausedByFocus is cleared and the player is released.
        if (localPlayer == null) {
            if (!playback.pausedByFocus || focusChange != 1) {
                Logger.logError(new IllegalStateException(kotlin.jvm.internal.Intrinsics.stringPlus("onAudioFocusChange: received focus change without player: ",
                        Integer.valueOf(focusChange))));
            } else if (playback.mediaId == null || playback.mediaId.length() == 0) {
                Logger.logError(new IllegalStateException("Unable to resume playback with bad mediaId"));
            } else {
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
            case -3:
                // Ducking lowers the volume to 10% rather than pausing. A later gain restores it
                // to 1.0.
                localPlayer.setVolume(0.1f);
                break;
            case -2:
                // Pauses only if something is playing. pausedByFocus marks that a later gain
                // should resume. The registered flag keeps the noisy receiver from being
                // registered twice.
                if (playback.isPlaying()) {
                    playback.pausedByFocus = true;
                    playback.pausePlayback();
                    BecomingNoisyReceiver becomingNoisyReceiver = playback.becomingNoisyReceiver;
                    Context context = playback.application;
                    if (!becomingNoisyReceiver.registered) {
                        context.getApplicationContext().registerReceiver(becomingNoisyReceiver, becomingNoisyReceiver.filter);
                        becomingNoisyReceiver.registered = true;
                    }
                    break;
                }
                break;
            case -1:
                playback.audioFocusGranted = false;
                playback.pausePlayback();
                Handler handler = playback.handler;
                if (handler != null) {
                    // Drops any queued message 100 first, so at most one is pending. It is then
                    // resent with a 10 ms delay and 10L as its payload.
                    handler.removeMessages(100);
                }
                Handler handler2 = playback.handler;
                Message obtainMessage = handler2 == null ? null : handler2.obtainMessage(100, 10L);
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
            case 1:
                // Resumes only a pause this listener caused, so a user pause survives regaining
                // focus.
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
                // Any code outside the four handled values stops playback.
                Logger.logWarning("onAudioFocusChange: unexpected change: %d", Integer.valueOf(focusChange));
                playback.stop();
                break;
        }
    }
}

/*
 * Handles a remote media request result for CastPlayback, with mode picking the follow-up. Modes 0
 * and 4 end a seek: after processing the result they clear seeking and replay any position queued
 * while the seek ran. Every other mode only processes the result.
 */
package app.playback;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import org.tornenex.radio.playback.CastPlayback;

public final class CastCallbackHandler implements ResultCallback {
    public final int mode;
    public final CastPlayback playback;

    public CastCallbackHandler(CastPlayback playback, int mode) {
        this.mode = mode;
        this.playback = playback;
    }

    @Override
    public final void onResult(Result result) {
        switch (mode) {
            case 0:
                CastPlayback playback = this.playback;
                playback.processResult((RemoteMediaClient.MediaChannelResult) result);
                playback.seeking = false;

                // A pending position of 0 or less means none is queued. The field is zeroed before
                // onPosition, so a position stored during that call stays queued.
                long pending = playback.pendingSeekPosition;
                if (pending > 0) {
                    playback.pendingSeekPosition = 0;
                    playback.onPosition(pending);
                }
                break;
            case 4:
                CastPlayback playback1 = this.playback;
                playback1.processResult((RemoteMediaClient.MediaChannelResult) result);
                playback1.seeking = false;
                long pending1 = playback1.pendingSeekPosition;
                if (pending1 > 0) {
                    playback1.pendingSeekPosition = 0;
                    playback1.onPosition(pending1);
                }
                break;
            default:
                this.playback.processResult((RemoteMediaClient.MediaChannelResult) result);
                break;
        }
    }
}

package app.playback;

import f6.c_2;
import f6.d_2;
import org.tornenex.radio.playback.CastPlayback;

/**
 * Shared callback for cast request results, with the behaviour picked by mode. Modes 0 and 4 also
 * finish a seek. Every other mode only hands the result to processResult.
 */
public final class CastCallbackHandler implements d_2 {
    public final int mode;
    public final CastPlayback playback;

    public CastCallbackHandler(CastPlayback playback, int mode) {
        this.mode = mode;
        this.playback = playback;
    }

    @Override
    public final void a(c_2 result) {
        switch (mode) {
            case 0:
                CastPlayback playback = this.playback;
                playback.processResult((com.google.android.gms.cast.framework.media.b_2.c_2) result);
                playback.seeking = false;

                // A nonzero pendingSeekPosition is replayed once, after seeking is cleared. It is
                // zeroed before onPosition runs, so a value stored during that call is kept.
                long pending = playback.pendingSeekPosition;
                if (pending > 0) {
                    playback.pendingSeekPosition = 0;
                    playback.onPosition(pending);
                }
                break;
            case 4:
                CastPlayback playback1 = this.playback;
                playback1.processResult((com.google.android.gms.cast.framework.media.b_2.c_2) result);
                playback1.seeking = false;
                long pending1 = playback1.pendingSeekPosition;
                if (pending1 > 0) {
                    playback1.pendingSeekPosition = 0;
                    playback1.onPosition(pending1);
                }
                break;
            default:
                this.playback.processResult((com.google.android.gms.cast.framework.media.b_2.c_2) result);
                break;
        }
    }
}

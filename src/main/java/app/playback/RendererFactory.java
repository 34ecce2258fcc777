package app.playback;

import android.app.Application;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.y_2;

import e4.a0_2;

/**
 * Builds only an audio renderer. The video, text and metadata outputs are accepted but get no
 * renderer, so those tracks are not rendered.
 */
public final class RendererFactory implements a0_2 {
    public final ExoPlaybackEngine playback;

    public RendererFactory(ExoPlaybackEngine playback) {
        this.playback = playback;
    }

    @Override
    public final y_2[] a(Handler handler,
                         s5.e_2 videoListener,
                         com.google.android.exoplayer2.audio.a_2 audioListener,
                         e5.l_2 textOutput,
                         x4.c_2 metadataOutput)
    {
        ExoPlaybackEngine playback = this.playback;
        da.b_2.e(playback, "this$0");
        Application application = playback.application;
        // Codec lookup is delegated to MediaCodecUtil.
        com.google.android.exoplayer2.mediacodec.e_2 codecSelector = MediaCodecUtil::e;
        return new y_2[]{new com.google.android.exoplayer2.audio.f_2(application, codecSelector, handler, audioListener)};
    }
}

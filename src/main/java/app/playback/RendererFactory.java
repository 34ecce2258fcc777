/*
 * Builds the renderers for ExoPlaybackEngine's player: a single MediaCodec audio renderer using
 * the engine's Application, so the player decodes audio only.
 */
package app.playback;

import android.app.Application;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.Renderer;

import com.google.android.exoplayer2.RenderersFactory;

public final class RendererFactory implements RenderersFactory {
    public final ExoPlaybackEngine playback;

    public RendererFactory(ExoPlaybackEngine playback) {
        this.playback = playback;
    }

    @Override
    public final Renderer[] createRenderers(Handler handler,
                         com.google.android.exoplayer2.video.VideoRendererEventListener videoListener,
                         com.google.android.exoplayer2.audio.AudioRendererEventListener audioListener,
                         com.google.android.exoplayer2.text.TextOutput textOutput,
                         com.google.android.exoplayer2.metadata.MetadataOutput metadataOutput)
    {
        ExoPlaybackEngine playback = this.playback;
        Application application = playback.application;
        // Decoder lookup goes straight to MediaCodecUtil.getDecoderInfos, with no filtering of the
        // candidates it returns.
        com.google.android.exoplayer2.mediacodec.MediaCodecSelector codecSelector = MediaCodecUtil::getDecoderInfos;
        // The video listener, text output and metadata output are ignored, since no renderer for
        // them is created.
        return new Renderer[]{new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(application, codecSelector, handler, audioListener)};
    }
}

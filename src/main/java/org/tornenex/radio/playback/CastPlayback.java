/*
 * Plays media on a Cast receiver through a RemoteMediaClient and turns the remote player's state
 * into PlaybackStateCompat values, which it reports to the PlaybackManager callback. Commands such
 * as playItem, pause, stop and onPosition go out as remote requests. Status, metadata and progress
 * come back through RemoteCallback and ProgressListener, which feed updatePlaybackState and
 * updateMetadataFromRemote. loadMedia writes the local timing fields into the Cast item's custom
 * JSON, and updateMetadataFromRemote reads the same keys back, so the two lists must stay in step.
 * The loadPending, seeking and listening flags are shared between the request paths and the
 * callbacks, and a delayed handler message forces a status refresh 30 seconds after a load or a
 * seek of playing media.
 */
package org.tornenex.radio.playback;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.media.AnalyticsEvents;
import app.playback.CastCallbackHandler;
import app.ui.binding.DateTextUtils;
import app.media2.MediaMetadataFactory;
import app.media2.ShowMediaId;
import app.viewmodel.RestoreSelectedShowCoroutineKt;
import app.viewmodel.ShowMediaEntryViewModel;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import androidx.lifecycle.ViewModelKt;
import app.timeline.MediaTimeline;
import timeline.TimelineCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.tornenex.android.R;

/**
 * An implementation of Playback that talks to Cast.
 */
public class CastPlayback extends BasePlayback {
  private static final String TAG = "CastPlayback";

  /**
   * Last state reported to the callback. Some branches read it back, for example to leave a
   * CONNECTING state alone while a load is under way.
   */
  public int playbackState = PlaybackStateCompat.STATE_NONE;

  public final CastSession castSession;
  /**
   * ensureRemoteClient replaces this with the session's current client when it is null or has no
   * media session.
   */
  public RemoteMediaClient remoteMediaClient;
  public RemoteCallback remoteCallback;
  public ProgressListener progressListener;
  /**
   * Every message, whatever its code, replays RemoteCallback.onStatusUpdated(). This code uses
   * code 100 for a forced status refresh.
   */
  public Handler handler;
  /**
   * The wake lock and wifi lock are only created in ensureRemoteClient, after its early return for
   * a missing client. Code other than release that calls isHeld() on them relies on that call
   * having got that far.
   */
  public PowerManager.WakeLock wakeLock;
  public WifiManager.WifiLock wifiLock;

  /**
   * Keeps the callback and progress listener from being registered twice. onStop clears it after
   * unregistering them.
   */
  public boolean listenerRegistered = false;
  /**
   * While true, ProgressListener ignores ticks and onPosition only records the request. loadMedia
   * and onPosition set it.
   */
  public boolean seeking = false;
  public long maxBufferTime;
  /**
   * Holds the latest position requested while a seek was already in progress. A newer request
   * overwrites an older one.
   */
  public long pendingSeekPosition = 0;
  /**
   * Set while a load or seek is pending. While set, RemoteCallback.onMetadataUpdated() skips its
   * metadata refresh, and a paused status is reported as CONNECTING.
   */
  public boolean loadPending = false;
  /**
   * Marks an open listening stretch that starts at listenStartPosition; saveProgress logs it and
   * closes it.
   */
  public boolean listening = false;
  /**
   * Stream position read when PLAYING is first reported after the stretch opened.
   */
  public long listenStartPosition = 0;

  /**
   * Forwards each media entry emitted by the view model to setTimeline. The constructor registers
   * it with observeForever, and onStop removes it.
   */
  public final TimelineObserver timelineObserver = new TimelineObserver();
  public final ShowMediaEntryViewModel mediaEntryViewModel = new ShowMediaEntryViewModel();

  public class TimelineObserver implements Observer {

    @Override
    public void onChanged(Object o) {
      // The cast assumes the LiveData only emits MediaTimeline values; any other type throws
      // ClassCastException.
      setTimeline((MediaTimeline) o);
    }
  }

  public class RemoteCallback extends RemoteMediaClient.Callback {

    @Override
    public void onStatusUpdated() {
      // Every remote status change recomputes the local state from the player state and idle
      // reason.
      updatePlaybackState();
    }
    @Override
    public void onMetadataUpdated() {
      // While a load is pending, the remote metadata may still describe the earlier item, and
      // reading it would overwrite the fields loadMedia has just sent.
      if (loadPending) { return; }
      updateMetadataFromRemote();
      updatePlaybackState();
    }
    /**
     * Queue, preload and request-sending events need no action here.
     */
    @Override
    public void onQueueStatusUpdated() { }
    @Override
    public void onPreloadStatusUpdated() { }
    @Override
    public void onSendingRemoteMediaRequest() { }
  }

  /**
   * Registered with a 1000 ms interval in registerRemoteListeners, so it runs about once a second
   * while the client reports progress.
   */
  public class ProgressListener implements RemoteMediaClient.ProgressListener {

    @Override
    public void onProgressUpdated(long progress, long total) {
      // Ticks that arrive during a seek or load are dropped, so the position does not jump back to
      // the old one.
      if (seeking) { return; }
      ((PlaybackManager) callback).updatePlaybackState(playbackState);
      updateProgress(progress, progress);

      // Nothing known locally: take the media from the remote
      if ((queueItem == null || mediaId == null) && isPlaying()) {
        // With mediaId cleared, updateMetadataFromRemote sees any remote id as new and rebuilds
        // the local timeline for it.
        mediaId = null;
        updateMetadataFromRemote();
        return;
      }

      // Reached the end of the media
      if (isPlaying() && duration - playbackStart <= 0) {
        stop();
        ((PlaybackManager) callback).skipToNext();
        // The STOPPED state is set without a report here. The next tick's updatePlaybackState call
        // above reports it.
        playbackState = PlaybackStateCompat.STATE_STOPPED;
      }

      // getAutoplay is the flag loadMedia sets from its autoplay argument. An item loaded without
      // autoplay is shown as paused rather than stuck buffering.
      if (playbackState == PlaybackStateCompat.STATE_BUFFERING) {
        MediaQueueItem item = remoteMediaClient.getCurrentItem();
        if (item != null && ! item.getAutoplay()) {
          // Example: an item queued by loadMedia(false) reports BUFFERING, but its autoplay flag
          // is false, so it is shown as PAUSED.
          playbackState = PlaybackStateCompat.STATE_PAUSED;
        }
      }
    }
  }

  /**
   * remoteCallback and progressListener must exist before ensureRemoteClient runs.
   * registerRemoteListeners skips null ones but still sets listenerRegistered, so later calls
   * would never add them.
   */
  public CastPlayback(Application application, PlaybackCallbacks.Listener listener, CastSession castSession) {
    super(application, listener);
    mediaEntryViewModel.getMediaEntry().observeForever(timelineObserver);

    // A Handler built this way uses the looper of the thread that runs the constructor, so the
    // delayed refresh runs on that thread.
    handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message message) {
        if (remoteCallback != null) { remoteCallback.onStatusUpdated(); }
        return true;
      }
    });

    this.castSession = castSession;
    remoteMediaClient = castSession.getRemoteMediaClient();
    remoteCallback = new RemoteCallback();
    progressListener = new ProgressListener();

    ensureRemoteClient();
  }

  @Override
  public void setMaxBufferTime(long maxBufferTime) {
    this.maxBufferTime = maxBufferTime;
  }

  /**
   * Copies the remote item's custom JSON into the local timing fields. When the media id changes,
   * it finds or builds a MediaTimeline for the new id and updates progress to the remote position.
   */
  public void updateMetadataFromRemote() {
    MediaInfo media = remoteMediaClient.getMediaInfo();
    // With no remote media, every local field is left as it was.
    if (media == null) {
      return;
    }

    String oldMediaId = mediaId;
    JSONObject data = media.getCustomData();
    if (data != null) {
      // If the JSON has no mediaId, the old id is kept, so no rebuild happens, or the empty string
      // is used when there was none.
      mediaId = data.optString("mediaId", oldMediaId != null ? oldMediaId : "");
      baseTime = data.optLong("startTime", 0);
      segmentStart = data.optLong("mediaStartPosition", 0);
      playbackStart = data.optLong("playbackStartPosition", 0);
      segmentDuration = data.optLong("mediaDuration", 0);
      // A missing duration falls back to the segment duration just read.
      duration = data.optLong("duration", segmentDuration);
      segmentOffset = data.optLong("mediaAdjustmentPosition", 0);
      // A missing playbackUri keeps the current URI, or uses the string resource when there is
      // none.
      mediaUri = Uri.parse(data.optString("playbackUri", mediaUri != null ? mediaUri.toString() : application.getString(R.string.live_mp3_128_uri)));
    }

    // The remote media changed: recreate the local timeline for it.
    if (mediaId != null && ! TextUtils.equals(mediaId, oldMediaId)) {
      String proxyId = mediaId;
      if (proxyId == null) {
        throw new IllegalStateException("Attempting to restore without a media id");
      }
      MediaTimeline timeline;
      // A cached timeline for this id is reused, and no metadata is built.
      timeline = TimelineCache.instance.find(mediaId);
      if (timeline != null) {
        setTimeline(timeline);
      } else {
        MediaMetadataCompat metadata;
        MediaMetadata mediaMetadata = media.getMetadata();
        // With no Cast metadata at all, the item is described with live-stream metadata.
        if (mediaMetadata == null) {
          metadata = MediaMetadataFactory.liveStreamMetadata();
        } else {
          // Album art is taken from the first image only when the stream type is not live and at
          // least one image exists. Otherwise the sentinel value is stored, and loadMedia swaps it
          // for its default image.
          boolean musicContent = (media.getStreamType() != MediaInfo.STREAM_TYPE_LIVE)
                  && mediaMetadata.getImages() != null
                  && mediaMetadata.getImages().size() > 0;
          String albumArtUrl =  musicContent ? mediaMetadata.getImages().get(0).getUrl().toString() : "__AIR_BREAK_ART__";
          MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder();

          b.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaMetadata.getString("com.google.android.gms.cast.metadata.ARTIST"));
          b.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaMetadata.getString("com.google.android.gms.cast.metadata.ALBUM_TITLE"));
          b.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaMetadata.getString("com.google.android.gms.cast.metadata.TITLE"));
          b.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
          b.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, proxyId);
          b.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUrl);
          metadata = b.build();
        }
        timeline = new MediaTimeline(metadata);
        // The rebuilt timeline holds one segment made from the URI, segment start and base time,
        // with the remote stream duration.
        timeline.segments.add(new MediaTimeline.TimelineSegment(mediaUri, segmentStart, baseTime, remoteMediaClient != null ? remoteMediaClient.getStreamDuration() : 0));
        setTimeline(timeline);
        // For show ids, a coroutine in the view model's scope restores the selected show from the
        // parsed air time.
        if (ShowMediaId.isShowMediaId(proxyId)) {
          ShowMediaId mediaId = ShowMediaId.parse(proxyId);
          BuildersKt.launch(ViewModelKt.getViewModelScope(mediaEntryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              (scope, continuation) -> RestoreSelectedShowCoroutineKt.restoreCurrentlySelectedShow(mediaEntryViewModel, mediaId.airTime, continuation));
        }
      }
      // After a rebuild, local progress is set from the receiver's approximate position.
      long position = remoteMediaClient.getApproximateStreamPosition();
      updateProgress(position, position);
    }
  }

  /**
   * Maps the remote player state, and the idle reason when the player is idle, to a
   * PlaybackStateCompat value. A STOPPED result closes the listening stretch, and the result is
   * reported to the callback, except on the error and next-item paths, which return early.
   */
  public void updatePlaybackState() {
    int status = remoteMediaClient.getPlayerState();
    int reason = remoteMediaClient.getIdleReason();
    switch (status) {
      case MediaStatus.PLAYER_STATE_PLAYING:
        // The first PLAYING after a stretch closed opens a new one at the current position. The
        // wake lock is taken with an 18,000,000 ms (5 hour) timeout.
        if (! listening) {
          listening = true;
          listenStartPosition = remoteMediaClient.getApproximateStreamPosition();
          if (!wakeLock.isHeld()) {
            wakeLock.acquire(18000000L);
          }
          if (!wifiLock.isHeld()) {
            wifiLock.acquire();
          }
        }
        playbackState = PlaybackStateCompat.STATE_PLAYING;
        // PLAYING or BUFFERING shows the load or seek took effect, so the pending flag is cleared.
        loadPending = false;
        break;
      case MediaStatus.PLAYER_STATE_PAUSED:
        // A pause seen while a load is pending is reported as CONNECTING, not as a user pause.
        playbackState = loadPending ? PlaybackStateCompat.STATE_CONNECTING : PlaybackStateCompat.STATE_PAUSED;
        break;
      case MediaStatus.PLAYER_STATE_IDLE:
        switch (reason) {
          case MediaStatus.IDLE_REASON_CANCELED:
            playbackState = PlaybackStateCompat.STATE_STOPPED;
            loadPending = false;
            break;
          case MediaStatus.IDLE_REASON_FINISHED:
            // A FINISHED idle that arrives while CONNECTING leaves the state as it is and falls
            // through to the report.
            if (playbackState == PlaybackStateCompat.STATE_CONNECTING) {
              break;
            }
            long streamPosition = remoteMediaClient.getApproximateStreamPosition();
            // Uses the larger of the approximate position and the last seek. Example: 1,200 and
            // 5,000 give 5,000.
            streamPosition = streamPosition > lastSeekPosition ? streamPosition : lastSeekPosition;
            updateProgress(streamPosition, streamPosition);
            // If the base class can advance, the next item is loaded with autoplay. The return
            // skips the report below, because loadMedia reports CONNECTING itself.
            if (skipToNext()) {
              loadMedia(true);
              return;
            }
            stop();
            ((PlaybackManager) callback).skipToNext();
            playbackState = PlaybackStateCompat.STATE_STOPPED;
            break;
          case MediaStatus.IDLE_REASON_ERROR:
            // Errors are reported through setError, and the return skips the plain state report.
            playbackState = PlaybackStateCompat.STATE_ERROR;
            loadPending = false;
            ((PlaybackManager) callback).setError(PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED, application.getString(R.string.cast_error));
            return;
          case MediaStatus.IDLE_REASON_INTERRUPTED:
            // An interruption during a pending load or connect keeps the current state. Only an
            // otherwise settled player is marked STOPPED.
            if (! loadPending && playbackState != PlaybackStateCompat.STATE_CONNECTING) {
              playbackState = PlaybackStateCompat.STATE_STOPPED;
            }
            break;
          case MediaStatus.IDLE_REASON_NONE:
            if (playbackState != PlaybackStateCompat.STATE_CONNECTING) {
              playbackState = PlaybackStateCompat.STATE_STOPPED;
            }
            break;
          default:
            Log.w(TAG, "updatePlaybackState: IDLE/UNKNOWN");
            playbackState = PlaybackStateCompat.STATE_STOPPED;
        }
        break;
      case MediaStatus.PLAYER_STATE_BUFFERING:
        playbackState = PlaybackStateCompat.STATE_BUFFERING;
        loadPending = false;
        break;
      default:
        Log.w(TAG, "Unexpected State default : "+status);
        playbackState = PlaybackStateCompat.STATE_STOPPED;
    }
    // Every STOPPED result runs saveProgress. Repeated calls log nothing more once listening is
    // false.
    if (playbackState == PlaybackStateCompat.STATE_STOPPED) {
      saveProgress();
    }
    ((PlaybackManager) callback).updatePlaybackState(playbackState);
  }

  /**
   * Stores the state and reports it at once, without asking the remote player.
   */
  public final void setPlaybackState(int state) {
    playbackState = state;
    ((PlaybackManager) callback).updatePlaybackState(state);
  }

  /**
   * Logs non-success results of remote requests and, when the status carries a resolution
   * PendingIntent, sends it.
   */
  public final void processResult(RemoteMediaClient.MediaChannelResult result) {
    Status status = result.getStatus();
    // Only codes above zero are logged, labelled CANCELED, INTERRUPTED or FAILED.
    if (status.getStatusCode() > 0) {
      Log.w(TAG, "processResult: " + (status.getStatusCode() == CommonStatusCodes.CANCELED ? "CANCELED" :
          status.getStatusCode() == CommonStatusCodes.INTERRUPTED ? "INTERRUPTED" : "FAILED") +
          "  msg: " + status.getStatusMessage());
      if (status.getResolution() != null) {
        Log.w(TAG, "processResult: has resolution");
        try { status.getResolution().send(); }
        catch (PendingIntent.CanceledException ex) { Log.e(TAG, "processResult: " + ex.getMessage(), ex); }
      }
    }
  }

  @Override
  public boolean needsRestart() {
    // Cast playback never asks to be rebuilt.
    return false;
  }

  @Override
  public boolean isPlaying() {
    // False whenever no remote client exists.
    return remoteMediaClient != null && remoteMediaClient.isPlaying();
  }

  @Override
  public void onStop(int reason) {
    // release reports STOPPED through the callback, so it must run before the callback is cleared
    // below.
    release();
    if (listenerRegistered) {
      if (remoteCallback != null) {
        remoteMediaClient.unregisterCallback(remoteCallback);
      }
      remoteMediaClient.removeProgressListener(progressListener);
      listenerRegistered = false;
    }
    // Drops a pending forced refresh, which would otherwise call updatePlaybackState after the
    // callback is null.
    handler.removeMessages(100);
    mediaEntryViewModel.getMediaEntry().removeObserver(timelineObserver);
    callback = null;
    // Only an explicit stop forgets the media id. Other reasons keep it, so a later playItem can
    // match the remote item.
    if (reason == PlaybackStateCompat.ACTION_STOP) { mediaId = null; }
  }

  @Override
  public void pause() {
    // Without a media session, only the local state changes to PAUSED.
    if (remoteMediaClient.hasMediaSession()) {
      MediaStatus status = remoteMediaClient.getMediaStatus();
      // When the receiver has no status or does not accept pause, the session is stopped through
      // release, which reports STOPPED instead of PAUSED.
      if (status == null || !status.isMediaCommandSupported(MediaStatus.COMMAND_PAUSE)) {
        release();
        return;
      }
      remoteMediaClient.pause().setResultCallback(new CastCallbackHandler(this, 1));
    }
    setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
  }

  /**
   * Resumes the remote item when it already matches the requested one, and otherwise loads the
   * item with autoplay.
   */
  @Override
  public void playItem(MediaSessionCompat.QueueItem item) {
    prepareFromQueueItem(item);
    if (queueItem == null) {
      return;
    }

    // Do not overwrite if not null
    if (remoteMediaClient == null) {
      ensureRemoteClient();
    }
    // ensureRemoteClient can leave the client null after reporting an error.
    if (remoteMediaClient == null) {
      return;
    }
    registerRemoteListeners();

    // Reads the remote item's custom mediaId and content id to compare with the local mediaId and
    // URI.
    MediaQueueItem remoteItem = remoteMediaClient.getCurrentItem();
    String itemId = null;
    String url = null;
    if (remoteItem != null) {
      JSONObject data = remoteItem.getMedia().getCustomData();
      if (data != null) {
        itemId  = data.optString("mediaId", null);
      }
      url = remoteItem.getMedia().getContentId();
    }

    // Compare items using application state.
    if (mediaId != null && TextUtils.equals(mediaId, itemId) && mediaUri.toString().equals(url)) {
      if (remoteMediaClient.isPlaying()) {
        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        return;
      } else if (remoteMediaClient.isPaused()) {
        remoteMediaClient.play().setResultCallback(new CastCallbackHandler(this, 2));
        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        return;
      }
    }
    loadMedia(true);
  }

  @Override
  public long getMaxBufferTime() {
    return maxBufferTime;
  }

  @Override
  public void stop() {
    if (isPlaying()) {
      // pause() ends in PAUSED before the state is forced to STOPPED.
      pause();
    }
    // The idle case of updatePlaybackState sets the state itself.
    if (remoteMediaClient != null && remoteMediaClient.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
      setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }
    // The remote player may already be idle, and saveProgress still closes the listening stretch.
    saveProgress();
    listening = false;
  }

  public final void release() {
    // The remote stop is sent only when there is a media session. The locks are null-checked
    // because ensureRemoteClient may not have created them.
    if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
      remoteMediaClient.stop().setResultCallback(new CastCallbackHandler(this, 3));
    }
    if (wifiLock != null && wifiLock.isHeld()) {
      wifiLock.release();
    }
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
    saveProgress();
  }

  /**
   * Adds both listeners once per registration cycle. remoteMediaClient must be non-null here.
   */
  public final void registerRemoteListeners() {
    if (! listenerRegistered) {
      if (remoteCallback != null) {
        remoteMediaClient.registerCallback(remoteCallback);
      }
      if (progressListener != null) {
        // Progress updates every 1000 ms
        remoteMediaClient.addProgressListener(progressListener, 1000L);
      }
      listenerRegistered = true;
    }
  }

  public void ensureRemoteClient() {
    // An existing client with a media session is kept, and the session is asked again only when
    // there is none.
    if (remoteMediaClient == null || ! remoteMediaClient.hasMediaSession()) {
      remoteMediaClient = castSession.getRemoteMediaClient();

      if (remoteMediaClient == null) {
        ((PlaybackManager) callback).setError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, "Unable to establish remote client");
        // This early return leaves wakeLock and wifiLock unset.
        return;
      }
    }

    registerRemoteListeners();
    // Asks the receiver for its status so the callbacks report its current state soon after
    // registration.
    remoteMediaClient.requestStatus().setResultCallback(new CastCallbackHandler(this, 5));

    PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      // Each call creates new lock objects and replaces the stored references.
      wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "station:CastWakeLock");
    }

    WifiManager manager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    if (manager != null) {
      wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "station:CastWifiLock");
    }
  }

  @Override
  public void onPosition(long position) {
    // Seek requests on a non-seekable item are ignored entirely.
    if (!isSeekable()) {
      return;
    }

    // A seek is still in progress: keep the latest request for later.
    if (seeking) {
      pendingSeekPosition = position;
      return;
    }
    seeking = true;
    // Distance from the current position.
    long delta = position - playbackStart;

    switch (prepareSeek(position)) {
      // Nothing to do: the seek flag is cleared, and neither analytics nor a state report is sent.
      case 0:
        seeking = false;
        return;
      case 1:  // Seek within the loaded media
        boolean wasPlaying = remoteMediaClient.isPlaying();
        // Closes the listening stretch at the old position before jumping.
        if (listening) { saveProgress(); }
        remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(computePosition()).build())
            .setResultCallback(new CastCallbackHandler(this, 0));

        // Only a playing item gets the 30 second forced refresh, replacing any refresh already
        // queued.
        if (wasPlaying) {
          handler.removeMessages(100);
          handler.sendEmptyMessageDelayed(100, 30000);
        }
        // Marks a pending seek only when playing, so pauses seen during the seek are reported as
        // CONNECTING.
        loadPending = wasPlaying;
        break;
      case 2:  // Load the media again
        // A reload pauses first, closes the stretch and reloads, autoplaying only if the item was
        // playing.
        wasPlaying = remoteMediaClient.isPlaying();
        if (wasPlaying) { pause();}
        saveProgress();
        loadMedia(wasPlaying);
        break;
    }
    // Logged for both seek kinds, with the signed distance.
    AnalyticsEvents.logSeekEvent(application, queueItem, mediaUri, delta, true);

    int primary = (delta < 0) ? PlaybackStateCompat.STATE_REWINDING : PlaybackStateCompat.STATE_FAST_FORWARDING;
    ((PlaybackManager) callback).updatePlaybackState(primary);
  }

  /**
   * Builds a Cast MediaInfo and a single-item queue from the current timeline and timing fields,
   * sends it with queueLoad, and reports CONNECTING. Without timeline metadata, it reports an
   * error and sends nothing.
   */
  public final void loadMedia(boolean autoplay) {
    reload();
    MediaMetadataCompat metadata = timeline != null ? timeline.metadata : null;
    if (metadata == null) {
      ((PlaybackManager) callback).setError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, application.getString(R.string.playback_error));
      return;
    }

    String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    // The live case is chosen by the sentinel media id in the timeline metadata.
    boolean live = "__LIVE__".equals(mediaId);

    MediaMetadata rMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
    if (live) {
      rMetadata.putString("com.google.android.gms.cast.metadata.TITLE", application.getString(R.string.station));
      rMetadata.putString("com.google.android.gms.cast.metadata.ALBUM_TITLE", application.getString(R.string.liveStream));
    } else {
      CharSequence title = metadata.getDescription().getTitle();
      // An empty title falls back to the station name.
      rMetadata.putString("com.google.android.gms.cast.metadata.TITLE", TextUtils.isEmpty(title) ? application.getString(R.string.station) : title.toString());

      CharSequence artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
      if (!TextUtils.isEmpty(artist)) {
        // A positive air-date extra turns the artist into a dated subtitle. An empty artist
        // becomes the empty string.
        long time = metadata.getBundle().getLong("org.tornenex.android.airDate", 0);
        if (time > 0) {
          artist = DateTextUtils.formatSubtitleDate(application, artist, time);
        }
      } else {
        artist = "";
      }
      rMetadata.putString("com.google.android.gms.cast.metadata.ARTIST", artist.toString());
      rMetadata.putString("com.google.android.gms.cast.metadata.ALBUM_TITLE", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
    }
    String albumArtUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
    // Live items, items with no art and items with the sentinel art value use the default station
    // image.
    if (live || TextUtils.isEmpty(albumArtUrl) || TextUtils.equals("__AIR_BREAK_ART__", albumArtUrl)) {
      albumArtUrl = "https://www.station.example/static/assets/img/station_logo.jpg";
    }
    WebImage webImage = new WebImage(Uri.parse(albumArtUrl), 0, 0);
    rMetadata.addImage(webImage);
    rMetadata.addImage(webImage);


    // These keys must match the ones updateMetadataFromRemote reads back.
    JSONObject data = new JSONObject();
    try {
      // this.mediaId is the field, not the local variable read from the timeline metadata above.
      data.put("mediaId", this.mediaId);
      data.put("startTime", baseTime);
      data.put("mediaStartPosition", segmentStart);
      data.put("playbackStartPosition", playbackStart);
      data.put("mediaDuration", segmentDuration);
      data.put("duration", duration);
      data.put("mediaAdjustmentPosition", segmentOffset);
      data.put("playbackUri", mediaUri);
    } catch (JSONException ex) { }
    int contentType = live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;

    String contentId = mediaUri.toString();
    if (contentId == null) {
      throw new IllegalArgumentException("contentID cannot be null");
    }
    if (contentType < -1 || contentType > 2) {
      throw new IllegalArgumentException("invalid stream type");
    }
    // A duration of -1 is accepted, and any other negative value throws.
    if (duration < 0 && duration != -1) {
      throw new IllegalArgumentException("Invalid stream duration");
    }
    MediaInfo mediaInfo = new MediaInfo.Builder(contentId)
        .setContentType("audio/mpeg")
        .setStreamType(contentType)
        .setStreamDuration(duration)
        .setMetadata(rMetadata)
        .setCustomData(data)
        .build();

    // An unknown segment duration is taken from the remote stream duration minus the segment
    // start. Example: 3,600,000 − 600,000 = 3,000,000. A result of zero or less leaves it at 0.
    if (segmentDuration == 0) {
      long tempDuration = getStreamDuration() - segmentStart;
      segmentDuration = tempDuration > 0 ? tempDuration : segmentDuration;
    }
    // The division is integer, so the milliseconds are truncated to whole seconds: 3,000,500
    // becomes 3000.0.
    double playbackDuration = segmentDuration / 1000L;
    if (Double.isNaN(playbackDuration)) {
      throw new IllegalArgumentException("playbackDuration cannot be NaN.");
    }
    double startTime = computePosition() / 1000L;
    if (!Double.isNaN(startTime) && startTime < 0.0) {
      throw new IllegalArgumentException("startTime cannot be negative.");
    }
    // The autoplay flag set here is what ProgressListener reads back through getAutoplay.
    MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo)
        .setPlaybackDuration(playbackDuration)
        .setStartTime(startTime)
        .setAutoplay(autoplay)
        .build();

    // Reports CONNECTING and schedules a forced status refresh in 30 seconds, replacing any
    // earlier one.
    setPlaybackState(PlaybackStateCompat.STATE_CONNECTING);
    handler.removeMessages(100);
    handler.sendEmptyMessageDelayed(100, 30000);

    // Both flags are set before the request, so callbacks arriving during the load see them.
    loadPending = true;
    seeking = true;
    MediaQueueItem[] items = {queueItem};
    remoteMediaClient.queueLoad(items, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, -1L, null)
        .setResultCallback(new CastCallbackHandler(this, 4));
    // Logs with the field queueItem, not the local Cast item built above.
    AnalyticsEvents.logStartEvent(application, this.queueItem, mediaUri, true);
  }

  public long getStreamDuration() {
    // 0 when there is no remote client.
    return remoteMediaClient != null ? remoteMediaClient.getStreamDuration() : 0;
  }

  /**
   * Logs the stretch since listenStartPosition. For example, a start of 60,000 and
   * currentPosition 90,000 log 30,000. Nothing is logged when the position did not move forward.
   * The stored progress is cleared either way.
   */
  public final void saveProgress() {
    // The end of the stretch is taken from playbackStart.
    long endPosition = playbackStart;
    if (listening && endPosition > listenStartPosition) {
      AnalyticsEvents.logStopEvent(application, queueItem, mediaUri, endPosition - listenStartPosition, true);
    }
    updateProgress(0, 0); // Clear the last played time.
    listening = false;
    listenStartPosition = 0;
  }
}

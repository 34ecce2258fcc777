/*
 * Keeps one StreamInfo object up to date from a media controller so bound views can show the
 * current track, status text, progress and cast target. ControllerCallback receives metadata,
 * playback-state and extras changes, copies the values into fields of that object, and notifies
 * the affected binding properties. It also posts the raw metadata and playback state objects to
 * the two LiveData fields. The setter methods send the controller's current values through the
 * same handlers, so the state can be filled at once instead of waiting for the next change.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import org.tornenex.android.BR;
import org.tornenex.android.R;

import app.playback.QueueManager;

import app.ui.binding.DateTextUtils;
import app.ui.binding.StreamInfo;

import app.model.Play;

public class NowPlayingViewModel extends AndroidViewModel {

  /**
   * The player state information to display to the user.
   */
  public final StreamInfo playerState;

  /**
   * The same object under the name the screens read it by.
   */
  public final StreamInfo metadataItem;

  /**
   * An inner class, so every handler writes into the enclosing view model's playerState and
   * LiveData fields.
   */
  public class ControllerCallback extends MediaControllerCompat.Callback {

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      Application application = getApplication();
      if (metadata != null) {
        MediaDescriptionCompat description = metadata.getDescription();
        // Field names do not match their sources here: artist holds the subtitle, album holds the
        // description text, and description holds the media id, which is later compared against
        // queue items.
        playerState.title = description.getTitle();
        playerState.artist = description.getSubtitle();
        playerState.album = description.getDescription();
        playerState.description = description.getMediaId();
        playerState.imageUri = description.getIconUri();
        String artUri = metadata.getString("android.media.metadata.ALBUM_ART_URI");
        // A non-empty album art URI is used for streamUri; otherwise it falls back to the icon
        // URI.
        playerState.streamUri = TextUtils.isEmpty(artUri) ? playerState.imageUri : Uri.parse(artUri);
        long durationMs = metadata.getLong("android.media.metadata.DURATION");
        CharSequence playType = metadata.getText("org.tornenex.android.playType");
        // For air breaks with a positive air date, the artist line is replaced by the
        // date-formatted subtitle. A missing play type maps through fromValue(null) and does not
        // take this branch.
        if (Play.PlayType.Companion.fromValue(playType != null ? playType.toString() : null)
            == Play.PlayType.AIR_BREAK) {
          long airDate = metadata.getLong("org.tornenex.android.airDate");
          if (airDate > 0L) {
            playerState.artist =
                DateTextUtils.formatSubtitleDate(application, playerState.artist, airDate);
          }
        }
        // Whole seconds, truncated; for example, 185500 ms gives 185, which also becomes
        // progressMax. A zero or negative duration leaves 0 here.
        long durationSeconds = 0L;
        if (durationMs > 0L) {
          durationSeconds = durationMs / 1000L;
        }
        playerState.durationSeconds = durationSeconds;
        // Without a known duration the progress bar spans four hours
        playerState.progressMax = durationMs > 0L ? (int) durationSeconds : 14400;
        playerState.notifyChange();
      }
      // Posted even when metadata is null, so observers also see metadata being cleared.
      NowPlayingViewModel.this.metadata.postValue(metadata);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      Context context = getApplication();
      if (state != null) {
        int newState = state.getState();
        // Status text, playing flag and media id are rebuilt only when the state or the allowed
        // actions differ from the last seen values; the position below is refreshed on every call.
        if (playerState.state != newState || playerState.flags != state.getActions()) {
          playerState.state = newState;
          playerState.flags = state.getActions();
          if (newState == PlaybackStateCompat.STATE_PLAYING) {
            // The show field carries the status text, which is cleared while playing.
            playerState.show = null;
            playerState.isPlaying = true;
          } else if (newState == PlaybackStateCompat.STATE_FAST_FORWARDING
              || newState == PlaybackStateCompat.STATE_REWINDING) {
            // Status text and playing flag stay as they are while seeking
          } else if (newState == PlaybackStateCompat.STATE_BUFFERING) {
            playerState.show = context.getString(R.string.buffering);
            playerState.isPlaying = true;
          } else if (newState == PlaybackStateCompat.STATE_CONNECTING) {
            playerState.show = context.getString(R.string.connecting);
            playerState.isPlaying = true;
          } else {
            playerState.show = null;
            playerState.isPlaying = false;
          }
          // The active queue item's media id wins. Without a match the current id is kept, so
          // BR.mediaId is not notified.
          MediaSessionCompat.QueueItem item =
              QueueManager.instance.getItemById(state.getActiveQueueItemId());
          CharSequence mediaId;
          if (item != null) {
            mediaId = item.getDescription().getMediaId();
          } else {
            mediaId = playerState.description;
          }
          CharSequence currentMediaId = playerState.description;
          // A null current id is always replaced and notified, even when the new id is also null.
          if (currentMediaId == null || !currentMediaId.equals(mediaId)) {
            playerState.description = mediaId;
            playerState.notifyPropertyChanged(BR.mediaId);
          }
          playerState.notifyPropertyChanged(BR.state);
          playerState.notifyPropertyChanged(BR.isPlaying);
        }
        // While the seeking flag is set, the position, progress and their description are left
        // untouched.
        if (!playerState.seeking) {
          // Integer division truncates toward zero, so -1500 ms gives -1, which the check below
          // clamps to 0.
          long positionSeconds = state.getPosition() / 1000L;
          playerState.positionSeconds = positionSeconds;
          if (positionSeconds <= 0L) {
            positionSeconds = 0L;
          }
          playerState.positionSeconds = positionSeconds;
          // Live streams cap the progress at one hour
          playerState.progress =
              playerState.durationSeconds <= 0L && positionSeconds >= 3600L
                  ? 3600
                  : (int) positionSeconds;
          Resources resources = context.getResources();
          String position = StreamInfo.formatDuration(resources, playerState.positionSeconds);
          long durationSeconds = playerState.durationSeconds;
          // Zero duration uses the live description with the position only; otherwise both
          // position and total are formatted into it.
          if (durationSeconds <= 0L) {
            playerState.progressDescription =
                resources.getString(R.string.live_progress_content_desc, position);
          } else {
            playerState.progressDescription =
                resources.getString(
                    R.string.progress_content_desc,
                    position,
                    StreamInfo.formatDuration(resources, durationSeconds));
          }
          playerState.notifyPropertyChanged(BR.positionSeconds);
          playerState.notifyPropertyChanged(BR.progress);
        }
      }
      // Posted even when state is null, after any field updates above.
      playbackState.postValue(state);
    }

    @Override
    public void onExtrasChanged(Bundle extras) {
      // Null extras or an empty cast name set the cast text to null, which clears it.
      String castName = extras != null ? extras.getString("org.tornenex.android.CAST_NAME") : null;
      String castInfo =
          !TextUtils.isEmpty(castName)
              ? getApplication().getString(R.string.cast_casting_to_device, castName)
              : null;

      playerState.host = castInfo;
      playerState.notifyPropertyChanged(BR.castText);
    }

    // The controller's current values handed in as changes, so the state is filled at once.
    public void setMetadata(MediaMetadataCompat metadata) {
      onMetadataChanged(metadata);
    }

    public void setPlaybackState(PlaybackStateCompat state) {
      onPlaybackStateChanged(state);
    }

    public void setExtras(Bundle extras) {
      onExtrasChanged(extras);
    }
  }

  public ControllerCallback callback;

  public final MutableLiveData<PlaybackStateCompat> playbackState;
  public final MutableLiveData<MediaMetadataCompat> metadata;

  public NowPlayingViewModel(Application application) {
    super(application);
    playerState = new StreamInfo();
    metadataItem = playerState;
    callback = new ControllerCallback();
    playbackState = new MutableLiveData<>();
    metadata = new MutableLiveData<>();
  }
}

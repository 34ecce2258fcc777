/*
 * Builds the playback notification from the current state of a media session. The session's
 * controller supplies metadata for the text and icon, the playback state for the play/pause and
 * seek buttons, and session extras for the cast device name. Actions are added in a fixed order:
 * rewind, play/pause, fast forward, heart rating, then disconnect. Every action except play/pause
 * is added only when its condition holds, and the compact-view indices are computed from that same
 * order. Two static flags cache a one-time device check that decides whether the media style is
 * applied at all.
 */
package app.media2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import app.model.Play;
import app.ui.binding.DateTextUtils;

import org.tornenex.android.R;
import org.tornenex.radio.receiver.CustomMediaActionReceiver;

public final class PlaybackNotification {

  /**
   * Set by the first buildNotification call. Until then, actionsEnabled is recomputed from the
   * device's SDK level and manufacturer.
   */
  public static boolean flagsInitialized = false;
  public static boolean actionsEnabled = true;

  public static Notification buildNotification(Context context, MediaSessionCompat mediaSession) {
    MediaControllerCompat controller = mediaSession.getController();
    MediaMetadataCompat metadata = controller.getMetadata();
    PlaybackStateCompat playbackState = controller.getPlaybackState();

    Bundle extras = controller.getExtras();
    String castName = null;
    if (extras != null) {
      castName = extras.getString("org.tornenex.android.CAST_NAME");
    }
    // A non-empty CAST_NAME extra marks casting. The device name then fills the sub text and a
    // disconnect action is added.
    boolean isCasting = !TextUtils.isEmpty(castName);
    CharSequence subTitle = isCasting ? context.getString(R.string.cast_casting_to_device, castName) : null;
    // Buffering and connecting count as playing, so the notification offers pause while playback
    // is still starting.
    boolean isPlaying = playbackState != null && ((playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) ||
            (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) ||
            (playbackState.getState() == PlaybackStateCompat.STATE_CONNECTING));
    // Seek buttons appear only when the state allows both fast forward and rewind. Either one
    // alone leaves both buttons out.
    boolean hasSeek = playbackState != null && ((playbackState.getActions() & PlaybackStateCompat.ACTION_FAST_FORWARD) == PlaybackStateCompat.ACTION_FAST_FORWARD) &&
            ((playbackState.getActions() & PlaybackStateCompat.ACTION_REWIND) == PlaybackStateCompat.ACTION_REWIND);
    MediaDescriptionCompat description = metadata != null ? metadata.getDescription() : null;
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "org.tornenex.android.playbackChannel");
    if (description != null) {
      if (!isCasting) {
        subTitle = description.getDescription();
      }
      builder.setContentTitle(description.getTitle());
      // While casting, the sub text keeps the casting-to-device line instead of the description. A
      // null sub text becomes an empty string.
      builder.setSubText(subTitle == null ? "" : subTitle);
      builder.setLargeIcon(description.getIconBitmap());

      CharSequence subtitle = description.getSubtitle();

      CharSequence playType = metadata.getText("org.tornenex.android.playType");
      // For air-break plays with a positive air date, the subtitle is passed with that date to
      // DateTextUtils.formatSubtitleDate. Other play types, or a missing playType, keep the plain
      // subtitle.
      if (Play.PlayType.AIR_BREAK == Play.PlayType.parser.parse(playType != null ? playType.toString() : null)) {
        long airDate = metadata.getLong("org.tornenex.android.airDate");
        if (airDate > 0) {
          subtitle = DateTextUtils.formatSubtitleDate(context, subtitle, airDate);
        }
      }
      builder.setContentText(subtitle);

    } else {
      // Without metadata, the notification falls back to the station name and the live-stream
      // text.
      builder.setContentTitle(context.getString(R.string.station));
      builder.setContentText(context.getString(R.string.liveStream));
      builder.setSubText(isCasting ? subTitle : null);
    }

    builder.setContentIntent(controller.getSessionActivity());
    builder.setAutoCancel(false);
    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    // Dismissing the notification sends a stop media button intent to the session.
    builder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context,
        PlaybackStateCompat.ACTION_STOP));

    // Rewind, if seeking is supported
    if (hasSeek) {
      builder.addAction(new NotificationCompat.Action(
          R.drawable.ic_replay_notification,
          context.getString(R.string.rewind_content_desc),
          MediaButtonReceiver.buildMediaButtonPendingIntent(context,
              PlaybackStateCompat.ACTION_REWIND)));
    }

    // Play or pause button, depending on the current state.
    int resID;
    String label;
    if (isPlaying) {
      resID = R.drawable.ic_pause_notification;
      label = context.getString(R.string.pause);
    } else {
      resID = R.drawable.ic_play_notification;
      label = context.getString(R.string.play);
    }

    builder.addAction(new NotificationCompat.Action(
        resID, label, MediaButtonReceiver.buildMediaButtonPendingIntent(context,
        PlaybackStateCompat.ACTION_PLAY_PAUSE)));

    // Fast forward, if seeking is supported
    if (hasSeek) {
      builder.addAction(new NotificationCompat.Action(
              R.drawable.ic_forward_notification,
              context.getString(R.string.fast_forward_content_desc),
              MediaButtonReceiver.buildMediaButtonPendingIntent(
                      context,
                      PlaybackStateCompat.ACTION_FAST_FORWARD)));
    }

    RatingCompat rating = metadata != null
        ? metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING) : null;

    boolean hasCustomAction = false;
    if (rating != null && rating.getRatingStyle() == RatingCompat.RATING_HEART) {

      hasCustomAction = true;
      // The action carries the opposite of the current heart state, so tapping it toggles the
      // rating. The icon and label show the current state.
      RatingCompat newRating = RatingCompat.newHeartRating(!rating.hasHeart());
      resID = rating.hasHeart()
          ? R.drawable.ic_favorite_notification
          : R.drawable.ic_favorite_border_notification;
      label = context.getString(rating.hasHeart() ? R.string.saved_play : R.string.save_play);

      // Request code 100 with FLAG_UPDATE_CURRENT keeps one pending intent whose rating extra is
      // replaced each time the notification is rebuilt.
      PendingIntent intent = PendingIntent.getBroadcast(
          context, 100,
              new Intent(context, CustomMediaActionReceiver.class)
                      .setAction("org.tornenex.android.customMediaAction")
                      .putExtra("org.tornenex.android.requestTypeExtra", 100)
                      .putExtra("org.tornenex.android.ratingExtra", newRating),
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
              : PendingIntent.FLAG_UPDATE_CURRENT);

      builder.addAction(new NotificationCompat.Action(resID, label, intent));
    }

    if (isCasting) {
      label = context.getString(R.string.disconnect);
      // Disconnect is sent as a media button broadcast to this package, carrying a KEYCODE_CLEAR
      // key-down event. The key code is also used as the request code.
      Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
      intent.setPackage(context.getPackageName());
      int keycode = KeyEvent.KEYCODE_CLEAR;
      KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
      intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
      int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, keycode, intent, flags);

      builder.addAction(new NotificationCompat.Action(
          R.drawable.ic_clear_notification,
          label,
          pendingIntent
      ));
    }

    if (!flagsInitialized) {
      // Compact media style actions are disabled on Huawei devices running Lollipop.
      actionsEnabled = true;
      // Matches API 21 or 22 devices whose lowercased manufacturer contains the checked name. For
      // these devices actionsEnabled stays false, so no media style or compact actions are set.
      boolean isHuaweiLollipop = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
          || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) &&
          Build.MANUFACTURER.toLowerCase().contains("huawei");
      if (isHuaweiLollipop) {
        actionsEnabled = false;
      }
      flagsInitialized = true;
    }

    // The compact view shows play/pause and, while casting, the disconnect action.
    if (actionsEnabled) {

      // Disconnect follows play/pause and the optional rating action; the seek actions shift it by two.
      int offset = hasCustomAction ? 2 : 1;
      // Worked example: with seek and a heart rating, the actions are rewind 0, play/pause 1, fast
      // forward 2, heart 3 and disconnect 4, so a casting notification gets indices {1, 4}. With
      // neither seek nor heart, they are play/pause 0 and disconnect 1, giving {0, 1}.
      int playPauseIndex = hasSeek ? 1 : 0;
      int[] compactIndices = isCasting
          ? new int[] { playPauseIndex, hasSeek ? offset + 2 : offset }
          : new int[] { playPauseIndex };

      MediaButtonReceiver.buildMediaButtonPendingIntent(context,
          PlaybackStateCompat.ACTION_STOP);

      // Attaching the session token links the media-style notification to this media session.
      androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
          .setShowActionsInCompactView(compactIndices)
          .setMediaSession(mediaSession.getSessionToken());
      builder.setStyle(mediaStyle);
    }

    // Tint the notification on Android N and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    builder.setSmallIcon(R.drawable.ic_stat_kexp_notification);
    return builder.build();
  }
}

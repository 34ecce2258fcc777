package org.tornenex.radio.playback;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Commands the playback manager sends to a playback engine. Positions are in milliseconds.
 */
public interface PlaybackCallbacks {

  /**
   * Pause the playback.
   */
  void play();

  /**
   * Stop the playback.
   */
  void stop();

  /**
   * Prepare to play the item in the queue.
   *
   * @param item
   *         the queue item to play
   */
  void playItem(MediaSessionCompat.QueueItem item);

  /**
   * Store a position (in milliseconds)
   *
   * @param position
   *         position to store
   */
  void seekTo(long position);

  /**
   * Handle a new position on the active item.
   * @param position
   */
  void onPosition(long position);


  /**
   * Is the media playing on a remote device
   *
   * @return boolean indicating status
   */
  boolean isRemotePlaying();

  /**
   * Unregister callbacks, etc.
   */
  void onStop(int action);

  /**
   * Get the current playback position.
   *
   * @return position in milliseconds.
   */
  long getPosition();

  /**
   * Set how long a paused stream keeps buffering before it is stopped (in milliseconds).
   */
  void setMaxBufferTime(long maxBufferTime);

  /**
   * Has no members; implementations pass it unchanged to their base class constructor.
   */
  interface Listener {

  }
}

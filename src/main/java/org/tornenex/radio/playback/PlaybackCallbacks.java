package org.tornenex.radio.playback;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Commands the playback manager sends to a playback engine. Positions are in milliseconds.
 */
public interface PlaybackCallbacks {

  /**
   * Pause the playback.
   */
  void pause();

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
   * Set how long a paused stream keeps buffering before it is stopped (in milliseconds).
   *
   * @param maxBufferTime
   *         time to store
   */
  void setMaxBufferTime(long maxBufferTime);

  /**
   * Handle a new position on the active item.
   * @param position
   */
  void onPosition(long position);


  /**
   * Is the media playing
   *
   * @return boolean indicating status
   */
  boolean isPlaying();

  /**
   * Unregister callbacks, etc.
   */
  void onStop(int action);

  /**
   * Get how long a paused stream keeps buffering before it is stopped.
   *
   * @return time in milliseconds.
   */
  long getMaxBufferTime();

  /**
   * Has no members; implementations pass it unchanged to their base class constructor.
   */
  interface Listener {

  }
}

/*
 * Builds the MediaMetadataCompat records the player publishes: one for each episode, keyed by a
 * show media ID, and one fixed record for the live stream.
 */
package app.media2;

import android.support.v4.media.MediaMetadataCompat;

import app.model.Episode;

public final class MediaMetadataFactory {

  public static MediaMetadataCompat fromEpisode(Episode episode) {
    long duration = episode.duration();
    // Encodes the id and air date as "__SHOW__:<id>:<airDate>" through ShowMediaId.toString, so
    // ShowMediaId.parse can split the media ID back into both numbers.
    ShowMediaId showMediaId = new ShowMediaId(episode.getId(), episode.getAirDate());

    // The air date is stored under a custom key so it can be read back from the metadata later.
    return new MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.artist())
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.getTitle())
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, episode.album())
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, showMediaId.toString())
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "__AIR_BREAK_ART__")
        .putLong("org.tornenex.android.airDate", episode.airDate())
        .build();
  }

  /**
   * The live stream has no episode, so it uses the fixed media ID "__LIVE__", a duration of 0 and
   * no artist or album.
   */
  public static MediaMetadataCompat liveStreamMetadata() {
    return new MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, null)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Example Radio")
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__LIVE__")
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "__AIR_BREAK_ART__")
        .build();
  }
}

/*
 * Builds Firebase Analytics parameter bundles for playback, navigation and item actions and logs
 * them. The playback methods read the queue item's media id to pick a live or archive event name,
 * with a _cast suffix when casting, and report an exception for any other id. buildMediaBundle,
 * buildLiveBundle and buildTrackBundle fill the bundles, and every string parameter goes through
 * putSafeString, so nulls are dropped and long values are cut. Live bundles read the shared
 * ShowRepository.currentEpisode at call time, so they describe whatever episode is current when
 * the event is logged.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.repository.ShowRepository;
import app.media2.ShowMediaId;
import logging.Logger;
import app.model.Episode;
import app.model.Play;

import java.util.List;

public final class AnalyticsEvents {
	/**
	 * Picks the most specific readable name: the last path segment, else the authority, else the
	 * whole URI string. For example, a path ending in /live/stream.mp3 gives "stream.mp3".
	 */
	public static String extractUriName(@NonNull Uri uri) {
		String name = uri.getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			name = uri.getAuthority();
			if (TextUtils.isEmpty(name)) {
				name = uri.toString();
			}
		}
		return name;
	}

	/**
	 * Only type "email_dj" gets parameters: the play's id, track and artist tagged as air_break,
	 * or the current live episode when play is null. Any other type is logged with a null bundle.
	 */
	public static void logItemEvent(Context context, String type, Play play) {
		Bundle bundle;
		if ("email_dj".equals(type)) {
			if (play != null) {
				bundle = new Bundle();
				putSafeString(bundle, "item_id", Long.toString(play.getId()));
				putSafeString(bundle, "item_name", play.getTrack());
				putSafeString(bundle, "content_type", "air_break");
				putSafeString(bundle, "host", play.getArtist());
			} else {
				bundle = buildLiveBundle(ShowRepository.currentEpisode);
			}
		} else {
			bundle = null;
		}
		FirebaseAnalytics.getInstance(context).logEvent(type, bundle);
	}

	public static void reportError(String message) {
		Logger.reportException(new IllegalStateException(message));
	}

	/**
	 * Logs only archive seeks. value is the seek size in seconds and method its direction, so
	 * delta -15000 gives value 15.0 and "replay", while delta 0 counts as "forward". Live seeks
	 * log nothing, and any other id is reported.
	 */
	public static void logSeekEvent(Context context,
									@Nullable MediaSessionCompat.QueueItem queueItem,
									Uri uri, long delta, boolean castEnabled) {
		if (queueItem == null) {
			reportError("queueItem is null");
			return;
		}

		final MediaDescriptionCompat description = queueItem.getDescription();
		final String mediaId = description.getMediaId();
		final Bundle bundle = buildMediaBundle(description, extractUriName(uri));

		if (ShowMediaId.isShowMediaId(mediaId)) {
			final String eventType = castEnabled ? "seek_archive_playback_cast" : "seek_archive_playback";
			bundle.putDouble("value", Math.abs(delta) / 1000.);
			putSafeString(bundle, "method", delta < 0 ? "replay" : "forward");
			FirebaseAnalytics.getInstance(context).logEvent(eventType, bundle);
		} else if (!"__LIVE__".equals(mediaId)) {
			Logger.reportException(new IllegalStateException("Unexpected media id: " + mediaId));
		}
	}

	/**
	 * A null item or an id that is neither live nor an archive show reports an error and logs no
	 * event.
	 */
	public static void logStartEvent(Context context, @Nullable MediaSessionCompat.QueueItem queueItem,
									 Uri uri, boolean castEnabled) {
		if (queueItem == null) {
			reportError("queueItem is null");
			return;
		}

		final MediaDescriptionCompat description = queueItem.getDescription();
		final String mediaId = description.getMediaId();
		final Bundle bundle = buildMediaBundle(description, extractUriName(uri));

		final String eventType;
		if ("__LIVE__".equals(mediaId)) {
			eventType = castEnabled ? "start_playback_cast" : "start_playback";
		} else if (ShowMediaId.isShowMediaId(mediaId)) {
			eventType = castEnabled ? "start_archive_playback_cast" : "start_archive_playback";
		} else {
			Logger.reportException(new IllegalStateException("Unexpected media id: " + mediaId));
			return;
		}

		FirebaseAnalytics.getInstance(context).logEvent(eventType, bundle);
	}

	/**
	 * elapsed is divided by 1000 and stored as value, so 90500 becomes 90.5.
	 */
	public static void logStopEvent(Context context, MediaSessionCompat.QueueItem queueItem, Uri uri, long elapsed,
									boolean castEnabled) {
		if (queueItem == null) {
			reportError("queueItem is null");
			return;
		}

		final MediaDescriptionCompat description = queueItem.getDescription();
		final String mediaId = description.getMediaId();
		final Bundle bundle = buildMediaBundle(description, extractUriName(uri));
		bundle.putDouble("value", elapsed / 1000.);

		final String eventType;
		if ("__LIVE__".equals(mediaId)) {
			eventType = castEnabled ? "stop_playback_cast" : "stop_playback";
		} else if (ShowMediaId.isShowMediaId(mediaId)) {
			eventType = castEnabled ? "stop_archive_playback_cast" : "stop_archive_playback";
		} else {
			reportError("Unexpected media id: " + mediaId);
			return;
		}

		FirebaseAnalytics.getInstance(context).logEvent(eventType, bundle);
	}

	/**
	 * menuId is used as the event name itself, and the trigger goes under navigation_type.
	 */
	public static void logNavigationEvent(Context context, String menuId, String trigger) {
		final Bundle event = new Bundle(1);
		putSafeString(event, "navigation_type", trigger);
		FirebaseAnalytics.getInstance(context).logEvent(menuId, event);
	}

	/**
	 * For an archive id, item_id is the show id parsed from the media id, and the title and
	 * subtitle become name and host when present. An id matching neither branch yields a bundle
	 * that holds only uri.
	 */
	public static Bundle buildMediaBundle(MediaDescriptionCompat description, String uri) {
		final String mediaId = description.getMediaId();
		Bundle bundle = new Bundle();
		if ("__LIVE__".equals(mediaId)) {
			// Replaces the empty bundle created above with the live one, then tags it live_radio.
			bundle = buildLiveBundle(ShowRepository.currentEpisode);
			putSafeString(bundle, "content_type", "live_radio");
		} else if (ShowMediaId.isShowMediaId(mediaId)) {
			bundle = new Bundle();
			putSafeString(bundle, "item_id", Long.toString(ShowMediaId.parse(mediaId).showId));
			CharSequence name = description.getTitle();
			if (name != null) {
				putSafeString(bundle, "item_name", name.toString());
			}
			name = description.getSubtitle();
			if (name != null) {
				putSafeString(bundle, "host", name.toString());
			}
			putSafeString(bundle, "content_type", "streaming_archive");
		}
		putSafeString(bundle, "uri", uri);
		return bundle;
	}

	@NonNull
	public static Bundle buildLiveBundle(Episode episode) {
		Bundle bundle = new Bundle();
		if (episode != null) {
			putSafeString(bundle, "item_id", Long.toString(episode.getId()));
			putSafeString(bundle, "item_name", episode.getTitle());
			List<String> djs = episode.getHosts();
			putSafeString(bundle, "host", djs == null || djs.isEmpty() ? null : djs.get(0));
		} else {
			putSafeString(bundle, "item_id", "__LIVE__");
			putSafeString(bundle, "item_name", "Example Radio");
		}
		return bundle;
	}

	@NonNull
	public static Bundle buildTrackBundle(Play play) {
		final Bundle bundle = new Bundle();
		putSafeString(bundle, "content_type", "track");
		putSafeString(bundle, "item_id", Long.toString(play.getId()));
		putSafeString(bundle, "track", play.getTrack());
		putSafeString(bundle, "artist", play.getArtist());
		putSafeString(bundle, "album", play.getAlbum());
		return bundle;
	}

	/**
	 * Null values are skipped silently, and keys longer than 40 characters throw. Values longer
	 * than 100 characters keep only their last 100, so a 130-character value loses its first 30.
	 */
	public static void putSafeString(Bundle bundle, String key, @Nullable String value) {
		if (value == null) {
			return;
		}
		if (key.length() > 40) {
			throw new IllegalArgumentException("Key too long. Must be less that 40 characters: " + key);
		}
		if (value.length() > 100) {
			// keeps the last 100 characters
			Logger.logFormatted("putString: value too long. truncating: %s", value);
			value = value.substring(value.length() - 100);
		}
		bundle.putString(key, value);
	}
}

package app.media;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.tornenex.android.R;

import app.model.Play;

/**
 * The share dialog of a play: the apps that can send its track as text.
 */
public final class ItemDialogs {

	public static void show(@Nullable FragmentActivity activity, Play play) {
		if (activity == null || play == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_play_text, play.getTrack(), play.getArtist()));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}

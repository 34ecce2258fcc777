/*
 * Turns LiveData updates from the expanded player into action bar text, transport controls on the
 * activity's MediaControllerCompat, a PlayListActivity launch, accessibility announcements, and
 * media-id and rating updates. FlagState and Event values are consumed by clearing enabled or
 * fresh before acting, so a value delivered again does nothing. Transport actions are skipped when
 * no controller is attached to the activity. The media id kept by the metadata kind is the one
 * later passed to PlayListActivity.
 */
package app.playback2;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.ImageButton;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.media2.MediaControllerHelper;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.StreamInfo;
import app.viewmodel.Event;
import app.viewmodel.FlagState;

import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import org.tornenex.android.R;
import org.tornenex.radio.activity.ExpandedPlayerActivity;
import org.tornenex.radio.activity.PlayListActivity;

/**
 * kind selects both the expected item type and the action for that kind. Kinds 0 and 1 take text,
 * 2 to 5 take FlagState, 6 and 7 take Event, and every other kind takes MediaMetadataCompat.
 */
public final class ExpandedPlayerObserver implements Observer<Object> {
	/**
	 * Fixed at construction; one instance handles a single kind for its lifetime.
	 */
	public final int kind;
	public final ExpandedPlayerActivity activity;
	public ExpandedPlayerObserver(ExpandedPlayerActivity activity, int kind){
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final void onChanged(Object t){
		switch(this.kind){
			case 0:{
				ExpandedPlayerActivity activity = this.activity; String title = (String)t;
				// The title or subtitle is only set when the activity has a support action bar.
				final ActionBar actionBar = activity.getSupportActionBar();
				if (actionBar != null) {
					actionBar.setTitle(title);
				}
			}
			break;
			case 1: {
				ExpandedPlayerActivity activity = this.activity; CharSequence text = (CharSequence) t;
				final ActionBar actionBar = activity.getSupportActionBar();
				if (actionBar != null) {
					actionBar.setSubtitle(text);
				}
			}
			break;
			case 2: {
				ExpandedPlayerActivity activity = this.activity;
				FlagState event = (FlagState) t;
				// Clearing enabled first makes each event act once, even when LiveData delivers the
				// latest value again to a new observer.
				if (event != null && event.enabled) {
					event.enabled = false;
					MediaControllerHelper.resumeLivePlayback(activity);
				}
			}
			break;
			case 3: {
				ExpandedPlayerActivity activity = this.activity;
				FlagState event = (FlagState) t;
				if (event != null && event.enabled) {
					event.enabled = false;
					// enabled is already cleared, so a request arriving while the activity is
					// below RESUMED is dropped, not deferred.
					if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
						return;
					} else {
						final StreamInfo metadataItem = activity.mediaControllerViewModel.metadataItem;
						final String mediaId = activity.mediaId;
						// mediaId is the value the default kind last stored from metadata.
						final Intent intent = new Intent(activity, PlayListActivity.class);
						intent.setAction("org.tornenex.android.action.view_by_media_id");
						intent.putExtra("org.tornenex.android.extra.mediaId", mediaId);
						intent.putExtra("org.tornenex.android.extra.metadataItem", metadataItem);
						intent.putExtra("org.tornenex.android.extra.navType", "default");
						activity.startActivity(intent);
					}
				} else {
					return;
				}
			}
			break;
			case 4:{
				ExpandedPlayerActivity activity = this.activity; FlagState event = (FlagState)t;
				if (event == null || !event.enabled) {
					return;
				}
				event.enabled = false;
				// Rewind and fast forward act on whatever controller is attached when the event
				// arrives; with none, the consumed event has no effect.
				final MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
				if (controller != null) {
					controller.getTransportControls().rewind();
				}
			}
			break;
			case 5: {
				ExpandedPlayerActivity activity = this.activity;
				FlagState event = (FlagState) t;
				if (event != null && event.enabled) {
					event.enabled = false;
					final MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
					if (controller != null) {
						controller.getTransportControls().fastForward();
					}
				}
			}
			break;
			case 6:{
				ExpandedPlayerActivity activity = this.activity; Event event = (Event)t;
				if (event == null || !event.fresh) {
					return;
				}
				event.fresh = false;
				// event.value must be a RatingCompat. The rating is sent through the controller
				// when one exists, and the announcement is made either way, picking the saved text
				// when the rating has a heart.
				final RatingCompat rating = (RatingCompat)event.value;
				final MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
				if (controller != null) {
					controller.getTransportControls().setRating(rating);
				}
				final PlayerControlsBinding binding = activity.binding;
				if (binding != null) {
					final ImageButton saveButton = binding.savePlayButton;
					if (saveButton != null) {
						saveButton.announceForAccessibility(activity.getText(rating.hasHeart() ? R.string.saved_item_complete : R.string.remove_item_complete));
					}
				}
			}
			break;
			case 7: {
				ExpandedPlayerActivity activity = this.activity;
				Event event = (Event) t;
				if (event != null && event.fresh) {
					event.fresh = false;
					// event.value may be any Number and is read as a long position in milliseconds
					// for seekTo.
					final long position = ((Number)event.value)
							.longValue();
					final PlayerControlsBinding binding = activity.binding;
					// The seek is only sent when AccessibilityHelper reports the seek bar as not
					// accessibility-focused; otherwise the consumed event is dropped.
					if (ExpandedPlayerActivity.AccessibilityHelper.isNotAccessibilityFocused(binding != null ? binding.seekBar : null)) {
						final MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
						if (controller != null) {
							controller.getTransportControls().seekTo(position);
						}
					}
					else {
						return;
					}
				}
			}
			break;
			default: {
				final ExpandedPlayerActivity activity = this.activity;
				final MediaMetadataCompat mediaMetadataCompat = (MediaMetadataCompat) t;
				if (mediaMetadataCompat != null) {
					final String mediaId = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
					// Unless Objects.equals holds for the old and new id, the id is replaced, the show
					// is re-determined and the options menu is rebuilt. The rating is applied on
					// every update.
					if (!Objects.equals(activity.mediaId, mediaId)) {
						activity.mediaId = mediaId;
						// determineShow reads metadataItem from the shared view model, not this
						// metadata object.
						activity.getViewModel().determineShow(activity.mediaControllerViewModel.metadataItem);
						activity.invalidateOptionsMenu();
					}
					final RatingCompat rating = mediaMetadataCompat.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
					final PlayerControlsBinding binding = activity.binding;
					if (binding != null) {
						binding.setRating(rating);
					}
				}
			}
		}
	}
}

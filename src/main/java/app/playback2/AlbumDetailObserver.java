/*
 * Reacts to LiveData values for a PlayItemAlbumDetailActivity. The kind given at construction
 * chooses both how the value is cast and what is done with it. Kind 0 records the latest play id
 * and whether it has changed. Kinds 1 and 2 pass a non-null play to showPlay, and kind 3 announces
 * a save or removal on the details save button. Kind 4 and all higher kinds open a dialog for the
 * play, and event values are consumed by clearing fresh before acting, so a redelivered event does
 * nothing.
 */
package app.playback2;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.media.ItemDialogs;
import app.model.Play;
import app.ui.StoreChooserDialog;
import app.ui.binding.PlayItemAlbumDetailBinding;
import app.ui.binding.PlayDetailsBaseBinding;
import app.viewmodel.Event;

import org.tornenex.android.R;
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity;

public final class AlbumDetailObserver implements Observer<Object> {
	public final int kind;
	public final PlayItemAlbumDetailActivity activity;
	public AlbumDetailObserver(final PlayItemAlbumDetailActivity activity, int kind){
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final void onChanged(final Object item){
		switch(this.kind){
			case 0: {
				final PlayItemAlbumDetailActivity activity = this.activity;
				Play play = (Play) item;
				if (play != null) {
					boolean changed;
					// Once latestPlayChanged is true it stays true. Otherwise it becomes true only
					// when an earlier id was recorded (not -1) and differs from this one. For
					// example, with latestPlayId -1 and play id 7 the flag stays false and 7 is
					// stored; a later play id 9 then sets it true.
					if (!activity.latestPlayChanged) {
						final long latestPlayId = activity.latestPlayId;
						if (latestPlayId != -1L && latestPlayId != play.getId()) {
							changed = true;
						} else {
							changed = false;
						}
					} else {
						changed = true;
					}
					activity.latestPlayChanged = changed;
					activity.latestPlayId = play.getId();
				}
			}
			break;
			case 1: {
				final PlayItemAlbumDetailActivity activity = this.activity;
				Play play = (Play) item;
				if (play != null) {
					activity.showPlay(play);
				}
			}
			break;
			case 2: {
				final PlayItemAlbumDetailActivity activity = this.activity;
				final Play play = (Play) item;
				if (play != null) {
					activity.showPlay(play);
				}
			}
			break;
			case 3: {
				final PlayItemAlbumDetailActivity activity = this.activity;
				final Event event = (Event) item;
				if (event != null && event.fresh) {
					event.fresh = false;
					// event.value must be a Boolean here; true picks the saved text and false the
					// removed text.
					final boolean saved = ((Boolean) event.value).booleanValue();
					final PlayItemAlbumDetailBinding binding = activity.binding;
					if (binding != null) {
						final PlayDetailsBaseBinding details = binding.playItemDetails;
						if (details != null) {
							final TextView saveButton = details.saveButton;
							if (saveButton != null) {
								saveButton.announceForAccessibility(activity.getText(saved ? R.string.saved_item_complete : R.string.remove_item_complete));
							}
						}
					}
				}
			}
			break;
			case 4: {
				final PlayItemAlbumDetailActivity activity = this.activity;
				final Event event = (Event) item;
				if (event == null || !event.fresh) {
				} else {
					event.fresh = false;
					final Play play = (Play) event.value;
					// fresh is already cleared, so an event arriving while the activity is below
					// RESUMED is dropped rather than shown later.
					if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
					} else {
						ItemDialogs.show(activity, play);
					}
				}
			}
			break;
			default:
				final PlayItemAlbumDetailActivity activity = this.activity;
				final Event event = (Event) item;
				if (event == null || !event.fresh) {
				} else {
					event.fresh = false;
					final Play play = (Play) event.value;
					if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
					} else {
						final StoreChooserDialog.Companion companion = StoreChooserDialog.Companion;
						// getSupportFragmentManager() runs before the chooser is shown, only while resumed.
						activity.getSupportFragmentManager();
						companion.show(activity, play);
					}
				}
		}
	}
}

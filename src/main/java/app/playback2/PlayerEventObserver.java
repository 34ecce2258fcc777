/*
 * One observer type serves four owners, with the constructor overload fixing kind and target. For
 * BaseMediaActivity it forwards playback error messages. For MainActivity it starts
 * PlayMediaCoroutine for a timeline entry, or shows a snackbar when the entry is null. For
 * StoreChooserDialog it stores the play, and for PersistenceManager it follows playback state to
 * track the position of show media, writing it to the timelineCache entry and queuing
 * DatabasePersistJob, with queueId, lastPosition and playbackStarted carried between updates.
 */
package app.playback2;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import app.timeline.MediaTimeline;
import app.media2.ShowMediaId;
import app.model.Play;
import app.playback.DatabasePersistJob;
import app.playback.QueueManager;
import app.ui.StoreChooserDialog;
import app.ui.binding.ActivityMainBinding;
import app.snackbar.SnackbarUtils;

import org.tornenex.android.R;
import org.tornenex.radio.activity.MainActivity;
import org.tornenex.radio.playback.PersistenceManager;

import kotlin.jvm.internal.Ref;

public final class PlayerEventObserver implements Observer<Object> {
	public final int kind;
	public final Object target;
	public PlayerEventObserver(BaseMediaActivity target){
		this.kind = 0;
		this.target = target;
	}
	public PlayerEventObserver(MainActivity target){
		this.kind = 1;
		this.target = target;
	}
	public PlayerEventObserver(final StoreChooserDialog target){
		this.kind = 2;
		this.target = target;
	}
	public PlayerEventObserver(PersistenceManager target){
		this.kind = 3;
		this.target = target;
	}
	@Override
	public final void onChanged(Object item){
		switch(this.kind){
			case 0:{
				BaseMediaActivity activity = (BaseMediaActivity)target; PlaybackStateCompat playbackState = (PlaybackStateCompat)item;
				if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_ERROR) {
					activity.updateDisplayedTitle(playbackState.getErrorMessage());
				}
			}
			break;
			case 1: {
				MainActivity activity = (MainActivity)target; MediaTimeline mediaEntry = (MediaTimeline)item;
				if (mediaEntry != null) {
					Ref.ObjectRef<MediaControllerCompat> controllerRef = new Ref.ObjectRef<>();
					// The controller is read now and carried in a Ref to PlayMediaCoroutine, which
					// launchWhenStarted runs only while the activity is at least STARTED.
					controllerRef.element = MediaControllerCompat.getMediaController(activity);
					LifecycleOwnerKt.getLifecycleScope(activity).launchWhenStarted(new PlayMediaCoroutine(controllerRef, activity, mediaEntry));
				} else {
					ActivityMainBinding binding = activity.binding;
					if (binding != null) {
						CoordinatorLayout layout = binding.coordinatorLayout;
						if (layout != null) {
							SnackbarUtils.show(layout, R.string.media_too_old);
						}
					}
				}
			}
			break;
			case 2:{
				StoreChooserDialog dialog = (StoreChooserDialog)this.target; Play play = (Play)item;
				dialog.play = play;
			}
			break;
			case 3: {
				PersistenceManager manager = (PersistenceManager)target; PlaybackStateCompat playbackState = (PlaybackStateCompat)item;
				if (playbackState != null) {
					long queueId = playbackState.getActiveQueueItemId();
					boolean keepInMemory = true;
					// A new active queue item resets tracking: lastPosition returns to 0,
					// playbackStarted to false, and nothing is persisted for this update. queueId
					// and mediaId are only stored when the item and its media id are found, so a
					// failed lookup is repeated on the next update.
					if (queueId != manager.queueId) {
						manager.isShow = false;
						MediaSessionCompat.QueueItem queueItem = QueueManager.instance.getItemById(queueId);
						if (queueItem != null) {
							String mediaId = queueItem.getDescription().getMediaId();
							if (mediaId != null) {
								manager.mediaId = mediaId;
								manager.queueId = queueId;
								manager.showId = -1L;
								// The assignment sets isShow from the media id; showId is parsed
								// only for show ids and stays -1 otherwise.
								if (manager.isShow = ShowMediaId.isShowMediaId(mediaId)) {
									manager.showId = ShowMediaId.isShowMediaId(mediaId) ? ShowMediaId.parse(mediaId).showId : -1L;
								}
							} else {
								timber.log.Timber.w("updateMediaInfo: mediaId not configured");
							}
						} else {
							timber.log.Timber.w("updateMediaInfo: No entry exists for queueId: %d", queueId);
						}
						manager.lastPosition = 0L;
						manager.playbackStarted = false;
					} else if (manager.isShow) {
						// positions are only tracked for shows
						long lastPosition = manager.lastPosition;
						long position = playbackState.getPosition();
						if (lastPosition != position) {
							int state = playbackState.getState();
							boolean saveToDatabase;
							if (state != PlaybackStateCompat.STATE_STOPPED && state != PlaybackStateCompat.STATE_PAUSED) {
								if (state == PlaybackStateCompat.STATE_PLAYING) {
									// While playing, the tracked position never moves backwards.
									// Positions are milliseconds divided down to whole seconds, so
									// 60000 and 60999 both give second 60 and are saved, while
									// 61500 gives 61 and is not.
									if (lastPosition <= position) {
										lastPosition = position;
									}
									manager.playbackStarted = true;
									// while playing, save to the database on every 30 second mark
									saveToDatabase = lastPosition / 1000 % 30 == 0L;
									position = lastPosition;
								} else if (state == PlaybackStateCompat.STATE_FAST_FORWARDING || state == PlaybackStateCompat.STATE_REWINDING) {
									// Fast forward and rewind save the reported position directly,
									// even when it is behind lastPosition.
									saveToDatabase = true;
								} else if (state != PlaybackStateCompat.STATE_ERROR) {
									// Any other state, such as buffering, neither records nor
									// saves, and lastPosition keeps its old value.
									saveToDatabase = false;
									keepInMemory = false;
								} else {
									position = lastPosition <= position ? position : lastPosition;
									keepInMemory = manager.playbackStarted;
									saveToDatabase = keepInMemory;
								}
							} else {
								// Stopped and paused, like error, keep the larger position and
								// persist only if playback had started for this queue item.
								position = lastPosition <= position ? position : lastPosition;
								keepInMemory = manager.playbackStarted;
								saveToDatabase = keepInMemory;
							}
							if (keepInMemory) {
								if (position == 0L) {
									Object[] args = new Object[0];
									for (timber.log.Timber.Tree tree : timber.log.Timber.forest()) {
										tree.d("persistMemory: recording position 0", args);
									}
								}
								MediaTimeline mediaEntry = manager.timelineCache.find(manager.mediaId);
								if (mediaEntry == null) {
									timber.log.Timber.w("persistMemory: failed to find mediaEntry");
								} else {
									mediaEntry.position = position;
								}
							}
							// A zero position is kept in memory with a debug log but is never
							// queued for the database.
							if (saveToDatabase && position > 0L) {
								manager.jobQueue.enqueue(new DatabasePersistJob(manager, position));
							}
							// Skipped updates leave lastPosition as it was, so the next update
							// compares against the last recorded position.
							manager.lastPosition = !keepInMemory ? manager.lastPosition : position;
						}
					}
				}
			}
			break;
		}
	}
}

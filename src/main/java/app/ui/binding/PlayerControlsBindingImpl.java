/*
 * Binds an expanded-player layout to an ExpandedPlayerViewModel and a heart RatingCompat, and
 * sends user actions back to the view model. The two setters and the change callbacks never touch
 * views. They OR bits into mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings() then takes and clears those bits, reads the show from the view model's
 * LiveData, and updates only the views whose bit masks intersect the taken bits. Clicks and
 * seek-bar events arrive through numbered listener objects and are posted to the view model's
 * event LiveData. Listeners are attached only on the full pass that invalidateAll() triggers.
 */
package app.ui.binding;

import android.net.Uri;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.Event;
import app.viewmodel.ExpandedPlayerViewModel;
import app.viewmodel.FlagState;
import org.tornenex.radio.databinding.ImageViewBindingAdapters;
import org.tornenex.radio.widget.AccessibleSeekBar;
import org.tornenex.radio.widget.FullScreenFrameLayout;
import org.tornenex.radio.widget.SavedPlayImageButton;
import org.tornenex.radio.widget.TintedImageButton;

/**
 * One class serves as the callback target for every click and seek-bar listener it creates, and
 * each listener carries the source id that the matching callback switches on.
 */
public class PlayerControlsBindingImpl extends PlayerControlsBinding
		implements app.ui.util.ProgressChangedListener.Listener, callback.ClickListener.Callback,
		app.ui.util.StartTrackingTouchListener.Listener, app.ui.util.StopTrackingTouchListener.Listener {
	/**
	 * Maps layout ids to slots 15 to 23 of the bindings array built in the first constructor.
	 * These slots are the views found by id rather than by a binding expression.
	 */
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(org.tornenex.android.R.id.top_shadow, 15);
		sViewsWithIds.put(org.tornenex.android.R.id.expanded_controls, 16);
		sViewsWithIds.put(org.tornenex.android.R.id.toolbar, 17);
		sViewsWithIds.put(org.tornenex.android.R.id.startGuideline, 18);
		sViewsWithIds.put(org.tornenex.android.R.id.endGuideline, 19);
		sViewsWithIds.put(org.tornenex.android.R.id.leftGuideline, 20);
		sViewsWithIds.put(org.tornenex.android.R.id.rightGuideline, 21);
		sViewsWithIds.put(org.tornenex.android.R.id.shadow_bottom, 22);
		sViewsWithIds.put(org.tornenex.android.R.id.padding, 23);
	}

	/**
	 * Each listener is created once in the constructor with a fixed source id. The id routes it to
	 * a case of onClick() or to one of the seek-bar callbacks. mCallback1 to mCallback8 are not
	 * numbered in the same order as those ids.
	 */
	public final View.OnClickListener mCallback1;
	public final View.OnClickListener mCallback2;
	public final View.OnClickListener mCallback3;
	public final View.OnClickListener mCallback4;
	public final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mCallback5;
	public final View.OnClickListener mCallback6;
	public final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mCallback7;
	public final androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch mCallback8;
	/**
	 * Starts with every bit set, and the constructor's invalidateAll() then narrows it to 0x100000.
	 * Bits 0x1 to 0x80000 mark changed inputs, 0x100000 is the full refresh, and higher bits are
	 * chosen inside executeBindings() to pick a branch.
	 */
	public long mDirtyFlags = -1L;

	/**
	 * Maps all 24 views under root in a single pass, then hands the array to the private
	 * constructor.
	 */
	public PlayerControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
	}

	// The bound views are looked up once and handed on to the superclass.
	private PlayerControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 2 is the number of observed local fields: slot 0 is the StreamInfo watched through
		// updateRegistration(0) and slot 1 is the LiveData watched through
		// updateLiveDataRegistration(1).
		super(bindingComponent, root, 2,
				(TextView) bindings[4],
				(TextView) bindings[3],
				(TextView) bindings[14],
				(Guideline) bindings[19],
				(FullScreenFrameLayout) bindings[0],
				(ConstraintLayout) bindings[16],
				(TintedImageButton) bindings[9],
				(ImageView) bindings[1],
				(Guideline) bindings[20],
				(Group) bindings[11],
				(Space) bindings[23],
				(TintedImageButton) bindings[6],
				(ImageButton) bindings[8],
				(TextView) bindings[12],
				(TintedImageButton) bindings[7],
				(Guideline) bindings[21],
				(SavedPlayImageButton) bindings[10],
				(AccessibleSeekBar) bindings[13],
				(View) bindings[22],
				(TextView) bindings[2],
				(Guideline) bindings[18],
				(TextView) bindings[5],
				(Toolbar) bindings[17],
				(View) bindings[15]);
		// Clears each view's tag after it has been mapped, so the tags no longer hold layout data.
		this.showText.setTag(null);
		this.artistText.setTag(null);
		this.durationText.setTag(null);
		this.fullScreenLayout.setTag(null);
		this.fastForwardButton.setTag(null);
		this.streamImage.setTag(null);
		this.seekGroup.setTag(null);
		this.leadingButton.setTag(null);
		this.playPauseButton.setTag(null);
		this.elapsedTimeText.setTag(null);
		this.rewindButton.setTag(null);
		this.savePlayButton.setTag(null);
		this.seekBar.setTag(null);
		this.titleText.setTag(null);
		this.hostText.setTag(null);
		// Stores this binding on the root view under the dataBinding id, so the binding can be
		// found again from the view.
		root.setTag(org.tornenex.android.R.id.dataBinding, this);
		// The second argument is the source id passed back on every event: 1 is the leading
		// button, 2 rewind, 3 play/pause, 4 fast forward, 5 save, 6 progress change, 7 stop
		// tracking, 8 start tracking.
		this.mCallback7 = new app.ui.util.ProgressChangedListener(this, 6);
		this.mCallback1 = new callback.ClickListener(this, 2);
		this.mCallback3 = new callback.ClickListener(this, 5);
		this.mCallback2 = new callback.ClickListener(this, 1);
		this.mCallback8 = new app.ui.util.StartTrackingTouchListener(this, 8);
		this.mCallback4 = new callback.ClickListener(this, 4);
		this.mCallback5 = new app.ui.util.StopTrackingTouchListener(this, 7);
		this.mCallback6 = new callback.ClickListener(this, 3);
		// Must run after the views and listeners exist, because the full pass it requests attaches
		// the listeners and fills every view.
		this.invalidateAll();
	}

	/**
	 * Bit 0x8 appears in nearly every show-related mask. Swapping the view model therefore
	 * refreshes all show fields and re-registers the LiveData observer against the new model. The
	 * id 8 matches the variable id checked in setVariable().
	 */
	@Override
	public void setPlaybackState(ExpandedPlayerViewModel playbackState) {
		this.mPlaybackState = playbackState;
		synchronized (this) {
			this.mDirtyFlags |= 0x8;
		}
		this.notifyPropertyChanged(8);
		this.requestRebind();
	}

	/**
	 * Bit 0x4 feeds only the rating masks, so a new rating refreshes the save button's visibility,
	 * image level and content description and leaves the show views alone.
	 */
	@Override
	public void setRating(RatingCompat ratingCompat) {
		this.mRating = ratingCompat;
		synchronized (this) {
			this.mDirtyFlags |= 0x4;
		}
		this.notifyPropertyChanged(26);
		this.requestRebind();
	}

	/**
	 * Routes by source id. Every case does nothing while no view model is set, and posts a new
	 * event object each time, so repeated clicks are not merged into one value.
	 */
	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		switch (sourceId) {
			// From the leading button: asks for the play list.
			case 1: {
				ExpandedPlayerViewModel playbackState = this.mPlaybackState;
				boolean playbackStateBoolean = (playbackState != null) ? true : false;
				if (playbackStateBoolean) {
					playbackState.playListEvents.postValue(new FlagState());
				}
				break;
			}
			// From the rewind button: posts only if the current show allows ACTION_REWIND. A null
			// show or a missing action drops the click.
			case 2: {
				ExpandedPlayerViewModel playbackState = this.mPlaybackState;
				boolean playbackStateBoolean = (playbackState != null) ? true : false;
				if (playbackStateBoolean) {
					StreamInfo currentShow = playbackState.currentShow;
					boolean currentShowHasFlag = currentShow != null && currentShow.hasFlag(PlaybackStateCompat.ACTION_REWIND);
					if (currentShowHasFlag) {
						playbackState.rewindEvents.postValue(new FlagState());
					}
				}
				break;
			}
			// From the play/pause button, whose click posts a go-live event.
			case 3: {
				ExpandedPlayerViewModel playbackState = this.mPlaybackState;
				boolean playbackStateBoolean = (playbackState != null) ? true : false;
				if (playbackStateBoolean) {
					playbackState.goLiveEvents.postValue(new FlagState());
				}
				break;
			}
			case 4: {
				ExpandedPlayerViewModel playbackState = this.mPlaybackState;
				boolean playbackStateBoolean = (playbackState != null) ? true : false;
				if (playbackStateBoolean) {
					StreamInfo currentShow = playbackState.currentShow;
					boolean currentShowHasFlag = currentShow != null && currentShow.hasFlag(PlaybackStateCompat.ACTION_FAST_FORWARD);
					if (currentShowHasFlag) {
						playbackState.fastForwardEvents.postValue(new FlagState());
					}
				}
				break;
			}
			// From the save button. It needs both a view model and a rating. The posted rating
			// flips the heart: if hasHeart() is true, a rating with no heart is sent, and the
			// other way round.
			case 5: {
				ExpandedPlayerViewModel playbackState = this.mPlaybackState;
				RatingCompat ratingCompat = this.mRating;
				boolean playbackStateBoolean = (playbackState != null) ? true : false;
				if (playbackStateBoolean) {
					if (ratingCompat != null) {
						RatingCompat newHeartRating = RatingCompat.newHeartRating(!ratingCompat.hasHeart());
						playbackState.ratingEvents.postValue(new Event<>(newHeartRating));
					}
				}
				break;
			}
		}
	}

	/**
	 * Reads and clears the dirty bits under the lock, then works without it. Bits set by other
	 * threads during the pass therefore wait for the next rebind. Each view is updated only when
	 * its mask overlaps the taken bits. Mask bits 0x1, 0x2 and 0x8 (the show, the LiveData value,
	 * the view model) plus the full-refresh bit 0x100000 appear in almost every mask.
	 */
	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		RatingCompat ratingCompat = this.mRating;
		ExpandedPlayerViewModel playbackState = this.mPlaybackState;

		// Mask 0x10002f covers the rating, the inputs that lead to the show and its title (0x20),
		// because the save button's description is built from the title.
		long ratingDirtyFlags = dirtyFlags & 0x10002fL;
		boolean ratingCompatIsRated;
		int ratingCompatVisibility;
		int ratingCompatImageLevel;
		if (ratingDirtyFlags != 0L) {
			ratingCompatIsRated = ratingCompat != null && ratingCompat.hasHeart();
			if (ratingDirtyFlags != 0L) {
				if (ratingCompatIsRated) {
					// Bits 0x4000000 and 0x2000000 choose which content-description string is
					// built later, "saved" for a heart and "save" otherwise.
					dirtyFlags |= 0x4000000L;
				} else {
					dirtyFlags |= 0x2000000L;
				}
			}
			if ((dirtyFlags & 0x100004L) != 0L) {
				dirtyFlags |= ratingCompatIsRated ? 0x400000000L : 0x200000000L;
			}
			long ratingOnlyDirtyFlags = dirtyFlags & 0x100004L;
			if (ratingOnlyDirtyFlags != 0L) {
				// The image level is 1 for a heart and 0 otherwise, so the save button's drawable
				// can switch on level.
				ratingCompatImageLevel = ratingCompatIsRated ? 1 : 0;
			} else {
				ratingCompatImageLevel = 0;
			}
			if (ratingOnlyDirtyFlags != 0L) {
				boolean ratingCompatIsNull = ratingCompat == null;
				if (ratingOnlyDirtyFlags != 0L) {
					dirtyFlags |= ratingCompatIsNull ? 0x40000000L : 0x20000000L;
				}
				// The save button stays hidden until a rating is known.
				ratingCompatVisibility = ratingCompatIsNull ? View.INVISIBLE : View.VISIBLE;
			} else {
				ratingCompatVisibility = 0;
			}
		} else {
			ratingCompatVisibility = 0;
			ratingCompatIsRated = false;
			ratingCompatImageLevel = 0;
		}

		boolean hasDuration;
		Uri playbackStateCurrentShowStreamUri;
		CharSequence showOrStation;
		int hostVisibility;
		boolean artistIsNull;
		int seekVisibility;
		boolean titleIsNull;
		String elapsedTime;
		long durationSeconds;
		boolean isPlaying;
		LiveData currentShowLive;
		CharSequence host;
		StreamInfo currentShow;
		CharSequence progressDescription;
		CharSequence artist;
		int seekMax;
		CharSequence title;
		int seekProgress;
		// Mask 0x1ffffb is every input bit except 0x4. When only the rating changed, this block is
		// skipped and all show values below stay null or zero.
		if ((dirtyFlags & 0x1ffffbL) != 0L) {
			if (playbackState != null) {
				currentShowLive = playbackState.currentShowLive;
			} else {
				currentShowLive = null;
			}
			// Re-registers on each pass so the observer follows the view model's current LiveData;
			// passing null drops the old registration.
			updateLiveDataRegistration(1, currentShowLive);
			if (currentShowLive != null) {
				currentShow = (StreamInfo) currentShowLive.getValue();
			} else {
				currentShow = null;
			}
			// Also observes the StreamInfo itself, so property changes on it reach
			// onChangeCurrentShow() through local field 0.
			updateRegistration(0, currentShow);
			if ((dirtyFlags & 0x10400bL) != 0L && currentShow != null) {
				seekMax = currentShow.progressMax;
			} else {
				seekMax = 0;
			}
			long artistDirtyFlags = dirtyFlags & 0x10004bL;
			if (artistDirtyFlags != 0L) {
				if (currentShow != null) {
					artist = currentShow.artist;
				} else {
					artist = null;
				}
				artistIsNull = artist == null;
				if (artistDirtyFlags != 0L) {
					dirtyFlags |= artistIsNull ? 0x1000000000L : 0x800000000L;
				}
			} else {
				artist = null;
				artistIsNull = false;
			}
			// Starts as GONE and becomes VISIBLE only when the show can seek both ways. A null
			// show therefore hides the seek group.
			seekVisibility = View.GONE;
			long hostDirtyFlags = dirtyFlags & 0x10040bL;
			if (hostDirtyFlags != 0L) {
				if (currentShow != null) {
					host = currentShow.host;
				} else {
					host = null;
				}
				boolean hostIsEmpty = TextUtils.isEmpty(host);
				if (hostDirtyFlags != 0L) {
					dirtyFlags |= hostIsEmpty ? 0x1000000L : 0x800000L;
				}
				// An empty or null host hides the host text instead of leaving a blank line.
				hostVisibility = hostIsEmpty ? View.GONE : View.VISIBLE;
			} else {
				host = null;
				hostVisibility = 0;
			}
			long seekDirtyFlags = dirtyFlags & 0x10100bL;
			if (seekDirtyFlags != 0L) {
				// Seeking is offered only when both flags 64 and 8 are set.
				boolean canSeek = currentShow != null && currentShow.hasFlag(PlaybackStateCompat.ACTION_FAST_FORWARD) && currentShow.hasFlag(PlaybackStateCompat.ACTION_REWIND);
				if (seekDirtyFlags != 0L) {
					dirtyFlags |= canSeek ? 0x400000L : 0x200000L;
				}
				if (canSeek) {
					seekVisibility = View.VISIBLE;
				}
			} else {
				seekVisibility = View.VISIBLE;
			}
			// Progress and max come straight from the show, so the bar counts in the same units as
			// progressMax. The progress callbacks below read that value as seconds.
			seekProgress = (dirtyFlags & 0x10800bL) != 0L && currentShow != null ? currentShow.progress : 0;
			if ((dirtyFlags & 0x10200bL) != 0L) {
				// With no show, positionSeconds falls back to 0, which formats as "00:00".
				elapsedTime = DateUtils.formatElapsedTime(currentShow != null ? currentShow.positionSeconds : 0L);
			} else {
				elapsedTime = null;
			}
			long titleDirtyFlags = dirtyFlags & 0x10002bL;
			if (titleDirtyFlags != 0L) {
				if (currentShow != null) {
					title = currentShow.title;
				} else {
					title = null;
				}
				titleIsNull = title == null;
				if (titleDirtyFlags != 0L) {
					dirtyFlags |= titleIsNull ? 0x10000000L : 0x8000000L;
				}
			} else {
				title = null;
				titleIsNull = false;
			}
			long durationDirtyFlags = dirtyFlags & 0x18000bL;
			if (durationDirtyFlags != 0L) {
				if (currentShow != null) {
					durationSeconds = currentShow.durationSeconds;
				} else {
					durationSeconds = 0L;
				}
				// A duration of 0 or less counts as no known length, and the duration text then
				// shows the infinity string instead. With 3725 seconds, formatElapsedTime gives
				// "1:02:05".
				hasDuration = durationSeconds > 0L;
				if (durationDirtyFlags != 0L) {
					if (hasDuration) {
						dirtyFlags |= 0x100000000L;
					} else {
						dirtyFlags |= 0x80000000L;
					}
				}
			} else {
				durationSeconds = 0L;
				hasDuration = false;
			}
			// Prefers the show name and falls back to the station when the show is null or empty.
			// With show "" and station "KXYZ", the text reads "KXYZ".
			showOrStation = (dirtyFlags & 0x10008bL) != 0L && currentShow != null
					? TextUtils.isEmpty(currentShow.show) ? currentShow.station : currentShow.show
					: null;
			if ((dirtyFlags & 0x10080bL) != 0L && currentShow != null) {
				isPlaying = currentShow.isPlaying;
			} else {
				isPlaying = false;
			}
			if ((dirtyFlags & 0x10001bL) != 0L && currentShow != null) {
				playbackStateCurrentShowStreamUri = currentShow.streamUri;
			} else {
				playbackStateCurrentShowStreamUri = null;
			}
			if ((dirtyFlags & 0x11000bL) != 0L && currentShow != null) {
				progressDescription = currentShow.progressDescription;
			} else {
				progressDescription = null;
			}
		} else {
			durationSeconds = 0L;
			progressDescription = null;
			playbackStateCurrentShowStreamUri = null;
			isPlaying = false;
			elapsedTime = null;
			showOrStation = null;
			host = null;
			seekMax = 0;
			seekProgress = 0;
			seekVisibility = 0;
			currentShowLive = null;
			title = null;
			artist = null;
			artistIsNull = false;
			currentShow = null;
			hostVisibility = 0;
			titleIsNull = false;
			hasDuration = false;
		}
		// Formats only when the branch bit 0x100000000 was just chosen, that is, when the duration
		// is dirty and positive. Otherwise it stays null until the infinity string below replaces
		// it.
		String duration = (dirtyFlags & 0x100000000L) != 0L ? DateUtils.formatElapsedTime(durationSeconds) : null;

		String savedPlayContentDesc;
		String savePlayContentDesc;
		// Runs when a content description was chosen or the title became non-null. It reads the
		// show again because the earlier block is skipped when only the rating changed, which
		// would leave title null.
		if ((dirtyFlags & 0xe000000L) != 0L) {
			if (playbackState != null) {
				currentShowLive = playbackState.currentShowLive;
			}
			updateLiveDataRegistration(1, currentShowLive);
			if (currentShowLive != null) {
				currentShow = (StreamInfo) currentShowLive.getValue();
			}
			updateRegistration(0, currentShow);
			if (currentShow != null) {
				title = currentShow.title;
			}
			if ((dirtyFlags & 0x4000000L) != 0L) {
				// The title is passed as a format argument, so the description names the show
				// being saved.
				savedPlayContentDesc = savePlayButton.getResources().getString(org.tornenex.android.R.string.saved_play_content_desc, title);
			} else {
				savedPlayContentDesc = null;
			}
			if ((dirtyFlags & 0x2000000L) != 0L) {
				savePlayContentDesc = savePlayButton.getResources().getString(org.tornenex.android.R.string.save_play_content_desc, title);
			} else {
				savePlayContentDesc = null;
			}
		} else {
			savePlayContentDesc = null;
			savedPlayContentDesc = null;
		}

		// A null artist is shown as the live-stream string; an empty artist is left as it is.
		long artistDirtyFlags = dirtyFlags & 0x10004bL;
		if (artistDirtyFlags != 0L) {
			if (artistIsNull) {
				artist = artistText.getResources().getString(org.tornenex.android.R.string.liveStream);
			}
		} else {
			artist = null;
		}
		long saveDescriptionDirtyFlags = dirtyFlags & 0x10002fL;
		String savePlayContentDescription;
		if (saveDescriptionDirtyFlags != 0L) {
			// Picks between the two strings built above using the same heart test that chose their
			// branch bits, so the matching one is never null here.
			savePlayContentDescription = ratingCompatIsRated ? savedPlayContentDesc : savePlayContentDesc;
		} else {
			savePlayContentDescription = null;
		}
		boolean titleDirty = (dirtyFlags & 0x10002bL) != 0L;
		if (titleDirty) {
			// A null title is shown as the station string.
			if (titleIsNull) {
				title = titleText.getResources().getString(org.tornenex.android.R.string.station);
			}
		} else {
			title = null;
		}
		long durationDirtyFlags = dirtyFlags & 0x18000bL;
		if (durationDirtyFlags != 0L) {
			if (!hasDuration) {
				duration = durationText.getResources().getString(org.tornenex.android.R.string.infinity);
			}
		} else {
			duration = null;
		}

		if ((dirtyFlags & 0x10008bL) != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(showText, showOrStation);
		}
		if (artistDirtyFlags != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(artistText, artist);
		}
		if (durationDirtyFlags != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(durationText, duration);
		}
		// Only invalidateAll sets bit 0x100000, so listeners are attached on a full refresh and not
		// on later field changes.
		if ((0x100000L & dirtyFlags) != 0L) {
			fastForwardButton.setOnClickListener(mCallback4);
			leadingButton.setOnClickListener(mCallback2);
			playPauseButton.setOnClickListener(mCallback6);
			rewindButton.setOnClickListener(mCallback1);
			savePlayButton.setOnClickListener(mCallback3);
			SeekBar bar = seekBar;
			androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch startTrackingListener = this.mCallback8;
			androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch stopTrackingListener = this.mCallback5;
			androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged progressChangedListener = this.mCallback7;
			// All three listeners are final and set in the constructor, so the adapter path is the
			// one taken. It wraps them in one SeekBar listener, with no after-change handler.
			if (startTrackingListener == null && stopTrackingListener == null && progressChangedListener == null) {
				bar.setOnSeekBarChangeListener(null);
			} else {
				androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(bar, startTrackingListener, stopTrackingListener, progressChangedListener, null);
			}
		}
		if ((dirtyFlags & 0x10001bL) != 0L) {
			ImageViewBindingAdapters.loadImage(streamImage, playbackStateCurrentShowStreamUri);
		}
		if ((dirtyFlags & 0x10100bL) != 0L) {
			seekGroup.setVisibility(seekVisibility);
		}
		if ((dirtyFlags & 0x10080bL) != 0L) {
			ImageViewBindingAdapters.updateStandardPlayPauseIcon(playPauseButton, isPlaying);
		}
		if ((dirtyFlags & 0x10200bL) != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(elapsedTimeText, elapsedTime);
		}
		// The description is set only when the build SDK is 4 or higher.
		if (saveDescriptionDirtyFlags != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
			savePlayButton.setContentDescription(savePlayContentDescription);
		}
		if ((0x100004L & dirtyFlags) != 0L) {
			// INVISIBLE keeps the save button's space in the layout while it is hidden.
			savePlayButton.setVisibility(ratingCompatVisibility);
			savePlayButton.setImageLevel(ratingCompatImageLevel);
		}
		if ((dirtyFlags & 0x10400bL) != 0L) {
			seekBar.setMax(seekMax);
		}
		if ((dirtyFlags & 0x10800bL) != 0L) {
			SeekBar bar = seekBar;
			// Skips setProgress when the bar already shows the value, so an unchanged progress
			// causes no extra work on the bar.
			if (seekProgress != bar.getProgress()) {
				bar.setProgress(seekProgress);
			}
		}
		if ((dirtyFlags & 0x11000bL) != 0L) {
			// AccessibleSeekBar receives the show's own progress description, which may be null.
			seekBar.setPeriodicContentDescription(progressDescription);
		}
		if (titleDirty) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, title);
		}
		if ((dirtyFlags & 0x10040bL) != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(hostText, host);
			hostText.setVisibility(hostVisibility);
		}
	}

	/**
	 * True while any bit is pending, including the full-refresh bit left by invalidateAll() before
	 * the first pass.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces any pending bits with the full-refresh bit, which every binding mask
			// includes, so the next pass redraws every view.
			mDirtyFlags = 0x100000L;
		}
		this.requestRebind();
	}

	/**
	 * Returns true only for a change this binding uses. Local field 0 is the watched StreamInfo
	 * and 1 is the watched LiveData; any other id is ignored.
	 */
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return this.onChangeCurrentShow((StreamInfo) object, fieldId);
			case 1:
				return this.onChangeCurrentShowLive((LiveData) object, fieldId);
		}
		return false;
	}

	/**
	 * Turns a property id of the show into the dirty bits of the views that depend on it. Field id
	 * 0 means the whole object changed and sets 0x1, which every show mask includes. Ids 21 and 5
	 * both set the show/station bit 0x80.
	 */
	private boolean onChangeCurrentShow(StreamInfo object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		} else if (fieldId == 15) {
			synchronized (this) {
				this.mDirtyFlags |= 0x10L;
			}
			return true;
		} else if (fieldId == 37) {
			synchronized (this) {
				this.mDirtyFlags |= 0x20L;
			}
			return true;
		} else if (fieldId == 36) {
			synchronized (this) {
				this.mDirtyFlags |= 0x40L;
			}
			return true;
		} else if (fieldId == 21) {
			synchronized (this) {
				this.mDirtyFlags |= 0x80L;
			}
			return true;
		} else if (fieldId == 5) {
			synchronized (this) {
				this.mDirtyFlags |= 0x80L;
			}
			return true;
		} else if (fieldId == 22) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1880L;
			}
			return true;
		} else if (fieldId == 34) {
			synchronized (this) {
				this.mDirtyFlags |= 0x400L;
			}
			return true;
		} else if (fieldId == 23) {
			synchronized (this) {
				this.mDirtyFlags |= 0x800L;
			}
			return true;
		} else if (fieldId == 28) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1000L;
			}
			return true;
		} else if (fieldId == 25) {
			synchronized (this) {
				this.mDirtyFlags |= 0x12000L;
			}
			return true;
		} else if (fieldId == 14) {
			synchronized (this) {
				this.mDirtyFlags |= 0x4000L;
			}
			return true;
		} else if (fieldId == 3) {
			synchronized (this) {
				this.mDirtyFlags |= 0x8000L;
			}
			return true;
		} else if (fieldId == 6) {
			synchronized (this) {
				this.mDirtyFlags |= 0x90000L;
			}
			return true;
		} else if (fieldId == 24) {
			synchronized (this) {
				this.mDirtyFlags |= 0x10000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Field id 0 means the LiveData value changed and sets 0x2, which every show mask includes.
	 * The other ids map to single view bits as in onChangeCurrentShow(), except that id 6 sets
	 * only the duration bit.
	 */
	private boolean onChangeCurrentShowLive(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			return true;
		} else if (fieldId == 34) {
			synchronized (this) {
				this.mDirtyFlags |= 0x400L;
			}
			return true;
		} else if (fieldId == 37) {
			synchronized (this) {
				this.mDirtyFlags |= 0x20L;
			}
			return true;
		} else if (fieldId == 6) {
			synchronized (this) {
				this.mDirtyFlags |= 0x80000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Only drags by the user (fromUser true) update the text, so progress set from playback leaves
	 * the elapsed time to the binding. A thumb at 125 shows "02:05".
	 */
	@Override
	public final void _internalCallbackOnProgressChanged(int sourceId, SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
		// While the user drags, the elapsed time follows the thumb (the bar counts seconds).
		if (callbackArg_2) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(elapsedTimeText, DateUtils.formatElapsedTime(callbackArg_1));
		}
	}

	@Override
	public final void _internalCallbackOnStartTrackingTouch(int sourceId, SeekBar callbackArg_0) {
		// Playback updates leave the position alone while the user seeks.
		ExpandedPlayerViewModel playbackState = this.mPlaybackState;
		// Uses the view model's plain currentShow field, not the LiveData value, so the flag is
		// set only when that field is non-null.
		StreamInfo currentShow = playbackState != null ? playbackState.currentShow : null;
		if (currentShow != null) {
			currentShow.seeking = true;
		}
	}

	@Override
	public final void _internalCallbackOnStopTrackingTouch(int sourceId, SeekBar callbackArg_0) {
		// Seeks to the chosen second.
		ExpandedPlayerViewModel playbackState = this.mPlaybackState;
		// Without a view model nothing is cleared or posted.
		if (playbackState != null) {
			StreamInfo currentShow = playbackState.currentShow;
			if (currentShow != null) {
				currentShow.seeking = false;
			}
			// Converts the bar position to thousandths by multiplying by 1000: a bar at 90 posts
			// 90000. The value is read from the bar on release, not from the last progress
			// callback.
			playbackState.seekEvents.postValue(new Event<>(callbackArg_0.getProgress() * 1000L));
		}
	}

	/**
	 * Accepts only the ids 8 and 26 that the setters use. Any other id returns false and changes
	 * nothing.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (8 == variableId) {
			setPlaybackState((ExpandedPlayerViewModel) variable);
		} else if (26 == variableId) {
			setRating((RatingCompat) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
}

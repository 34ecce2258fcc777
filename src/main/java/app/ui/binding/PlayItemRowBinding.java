/*
 * Binds one row showing a play's artist, title and time, plus a details button. The button's
 * visibility comes from the view model, and its click posts the row's item to the view model.
 * setItem and setViewModel set dirty bits (2 and 1) and request a rebind. executeBindings then
 * refreshes the text views, the visibility, or both. The click listener is attached only on a full
 * invalidate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.Play;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import app.viewmodel.Event;
import app.viewmodel.PlayViewModel;
import org.tornenex.android.R;

public class PlayItemRowBinding extends PlayItemRowBindingBase implements ClickListener.Callback {

	@Nullable
	public static final SparseIntArray VIEW_IDS;

	static {
		// Only startGuideline lacks a binding tag, so it is found by id and placed in slot 5 of
		// the 6.
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.startGuideline, 5);
	}

	// dirty bits: 1 view model, 2 item, 4 invalidate all
	public long dirtyFlags = -1L;

	public final View.OnClickListener clickListener;

	public PlayItemRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View _root) {

		this(bindingComponent, _root,
				ViewDataBinding.mapBindings(bindingComponent, _root, 6, null, VIEW_IDS));
	}

	private PlayItemRowBinding(DataBindingComponent bindingComponent, View _root, Object[] bindings) {

		// No local fields are observed, so onFieldChange has nothing to handle and returns false.
		super(bindingComponent, _root, 0,
				(ConstraintLayout) bindings[0],
				(TextView) bindings[3],
				(ImageButton) bindings[1],
				(Guideline) bindings[5],
				(TextView) bindings[4],
				(TextView) bindings[2]);

		this.rootLayout.setTag(null);
		this.artistText.setTag(null);
		this.detailsButton.setTag(null);
		this.timeText.setTag(null);
		this.titleText.setTag(null);
		_root.setTag(R.id.dataBinding, this);
		// Built after the views are assigned and before the first bind attaches it. Source id 1 is
		// not read by onClick.
		this.clickListener = new ClickListener(this, 1);

		invalidateAll();
	}

	@Override
	public void setItem(@Nullable Play item) {

		this.playItem = item;
		synchronized (this) {
			this.dirtyFlags |= 2L;
		}
		notifyPropertyChanged(19);
		requestRebind();
	}

	@Override
	public void setViewModel(@Nullable PlayViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 1L;
		}
		notifyPropertyChanged(20);
		requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View view) {

		// Does nothing unless both the view model and the item are present. Otherwise it wraps the
		// item in a new Event for selectedPlay.
		PlayViewModel playViewModel = this.viewModel;
		Play item = this.playItem;
		if (playViewModel != null) {
			if (item != null) {
				playViewModel.selectedPlay.postValue(new Event<>(item));
			}
		}
	}

	@Override
	public void executeBindings() {

		long flags;
		long airdate = 0;
		int detailsVisibility = 0;
		String song = null;
		String artist = null;

		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		PlayViewModel playViewModel = this.viewModel;
		Play item = this.playItem;

		// 5 is view model or invalidate. The view model's count is used directly as the visibility
		// value, and a null view model gives 0, which is View.VISIBLE.
		if ((flags & 5L) != 0) {
			detailsVisibility = (playViewModel != null) ? playViewModel.count : 0;
		}

		// 6 is item or invalidate. A null item leaves airdate 0, artist null and song null. A null
		// song is replaced by the station string and marked as bit 16, while a present song is
		// marked as bit 8.
		if ((flags & 6L) != 0) {

			if (item != null) {
				airdate = item.getAirdate();
				song = item.getSong();
				artist = item.getArtist();
			}
			boolean songMissing = (song) == null;
			if ((flags & 6L) != 0) flags |= (songMissing) ? 16L : 8L;

			if (songMissing) {
				song = titleText.getResources().getString(R.string.station);
			}
		}

		if ((flags & 6L) != 0) {

			TextViewBindingAdapter.setText(this.artistText, artist);
			DateTextUtils.setDateText(this.timeText, airdate);
			TextViewBindingAdapter.setText(this.titleText, song);
		}
		// Bit 4 is set only by invalidateAll, so the listener is attached on the first bind and
		// not on later item or view model changes.
		if ((flags & 4L) != 0)
			this.detailsButton.setOnClickListener(clickListener);

		if ((flags & 5L) != 0)
			this.detailsButton.setVisibility(detailsVisibility);
	}

	@Override
	public boolean hasPendingBindings() {

		// Only this binding's own flags count, since there is no included binding.
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {
			// Replaces the flags with bit 4, which is in both masks, so the first pass binds every
			// view.
			this.dirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (19 == variableId) {
			setItem((Play) variable);
		} else if (20 == variableId) {
			setViewModel((PlayViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
}

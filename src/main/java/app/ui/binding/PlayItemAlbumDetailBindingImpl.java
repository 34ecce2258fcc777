/*
 * Binds the album detail layout to three inputs: a playing flag, a view model and a Play item.
 * Each setter stores its value, sets one dirty bit under the lock and requests a rebind.
 * executeBindings then takes and clears the bits and refreshes only the views whose inputs
 * changed: album art and its description, the toolbar color, and the included details binding.
 * Derived bits 32 and 64 record whether the album is absent or present, and 128 and 256 do the
 * same for a color. Lifecycle owner, invalidation and pending checks are forwarded to the included
 * binding so both stay in step.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;

import app.model.Play;
import app.viewmodel.PlayViewModel;
import org.tornenex.android.R;
import org.tornenex.radio.databinding.ImageViewBindingAdapters;

/**
 * Binds the album detail layout: album art, toolbar color and an included details binding, driven
 * by the playing flag, the view model and the item.
 */
public class PlayItemAlbumDetailBindingImpl extends PlayItemAlbumDetailBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts INCLUDES;

	@Nullable
	public static final SparseIntArray VIEW_IDS;

	static {
		// There are 17 binding slots, matching the count given to mapBindings. The view in slot 2
		// holds the include, and its binding lands in slot 4.
		INCLUDES = new ViewDataBinding.IncludedLayouts(17);
		INCLUDES.setIncludes(2,
				new String[]{"include_play_item_details"},
				new int[]{4},
				new int[]{R.layout.include_play_item_details});
		// These views carry no binding tag, so they are found by id and placed in slots 5 to 16.
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.startGuideline, 5);
		VIEW_IDS.put(R.id.endGuideline, 6);
		VIEW_IDS.put(R.id.coordinatorLayout, 7);
		VIEW_IDS.put(R.id.appbar, 8);
		VIEW_IDS.put(R.id.scrollView, 9);
		VIEW_IDS.put(R.id.topGuidelineInner, 10);
		VIEW_IDS.put(R.id.startGuidelineInner, 11);
		VIEW_IDS.put(R.id.endGuidelineInner, 12);
		VIEW_IDS.put(R.id.bottomGuidelineInner, 13);
		VIEW_IDS.put(R.id.shadow, 14);
		VIEW_IDS.put(R.id.nowPlayingFragmentContainer, 15);
		VIEW_IDS.put(R.id.nowPlayingFragment, 16);
	}

	// dirty bits: 1 details binding, 2 playing, 4 view model, 8 item, 16 invalidate all
	public long dirtyFlags = -1L;

	/**
	 * Maps the inflated tree into a 17-slot array, then hands it to the private constructor that
	 * casts each slot.
	 */
	public PlayItemAlbumDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View _root) {

		this(bindingComponent, _root,
				ViewDataBinding.mapBindings(bindingComponent, _root, 17, INCLUDES, VIEW_IDS));
	}

	private PlayItemAlbumDetailBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] bindings) {

		// The 1 is the single observed local field, the included details binding, which
		// onFieldChange handles as field 0. Each slot index must match the superclass parameter in
		// that position.
		super(bindingComponent, _root, 1,
				(ImageView) bindings[3],
				(AppBarLayout) bindings[8],
				(Guideline) bindings[13],
				(CoordinatorLayout) bindings[7],
				(Guideline) bindings[6],
				(Guideline) bindings[12],
				(ConstraintLayout) bindings[0],
				(FragmentContainerView) bindings[16],
				(FrameLayout) bindings[15],
				(ConstraintLayout) bindings[2],
				(PlayDetailsBaseBinding) bindings[4],
				(NestedScrollView) bindings[9],
				(View) bindings[14],
				(Guideline) bindings[5],
				(Guideline) bindings[11],
				(Toolbar) bindings[1],
				(Guideline) bindings[10]);

		// Clears the binding tags that mapBindings used to locate these views, so they no longer
		// carry those tags.
		this.albumArt.setTag(null);
		this.rootLayout.setTag(null);
		this.detailsContainer.setTag(null);
		ViewDataBinding _binding;
		// Links the included binding to this one so that its changes are reported here through
		// onFieldChange.
		_binding = this.playItemDetails;
		if (_binding != null)
			setContainedBinding(_binding);

		this.toolbar.setTag(null);
		// Tags the root with this binding so it can be looked up again from the view.
		_root.setTag(R.id.dataBinding, this);

		// Sets the invalidate-all bit and schedules the first full bind.
		invalidateAll();
	}

	/**
	 * Also passes the owner to the included binding, so both observe with the same lifecycle.
	 */
	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {

		super.setLifecycleOwner(lifecycleOwner);
		this.playItemDetails.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setPlaying(boolean playing) {

		// The field is assigned before the bit is set, so a rebind triggered by the bit reads the
		// new value. Id 2 is the same one setVariable accepts for playing.
		this.playing = playing;
		synchronized (this) {
			this.dirtyFlags |= 2L;
		}
		notifyPropertyChanged(2);
		requestRebind();
	}

	/**
	 * Sets the binding to the data of the item specified.
	 *
	 * @param item data item
	 */
	@Override
	public void setItem(@Nullable Play item) {

		// Bit 8 marks the item. Id 19 matches setVariable.
		this.playItem = item;
		synchronized (this) {
			this.dirtyFlags |= 8L;
		}
		notifyPropertyChanged(19);
		requestRebind();
	}

	@Override
	public void setViewModel(@Nullable PlayViewModel viewModel) {
		// Bit 4 marks the view model. Id 20 matches setVariable.
		this.viewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 4L;
		}
		notifyPropertyChanged(20);
		requestRebind();
	}

	@Override
	public void executeBindings() {

		long flags;
		int color = 0;
		boolean hasAlbum = false;
		boolean hasColor = false;
		String album = null;
		String imageUrl = null;

		// Takes and clears the flags under the lock, so a setter called during this pass marks
		// work for the next pass instead of being lost.
		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		boolean playing = this.playing;
		PlayViewModel playViewModel = this.viewModel;
		Play item = this.playItem;

		// 26 is playing, item or invalidate, the inputs of the image load. For example, setPlaying
		// alone gives flags 2: 2 & 26 is nonzero, but 2 & 24 is zero, so only the image is
		// reloaded.
		if ((flags & 26L) != 0L) {
			// 24 is item or invalidate. Album and color are only read when one of these is set. A
			// null item leaves the album null and the color 0.
			if ((flags & 24L) != 0L) {
				if (item != null) {
					album = item.getAlbum();
					color = item.getColor();
				}
				hasAlbum = album != null;
				hasColor = color != 0;
				// Records the album case as bit 64 (present) or 32 (absent), and the color case as
				// 256 (nonzero) or 128 (zero).
				flags |= (hasAlbum) ? 64L : 32L;

				flags |= (hasColor) ? 256L : 128L;
			}

			if (item != null) {
				imageUrl = item.getImageUrl();
			}
		}

		// fall back to the default color when the item has none
		if ((flags & 24L) != 0L && !hasColor) {
			// A color of 0 counts as no color, so a null item or an item with color 0 gets the
			// gray resource.
			color = ViewDataBinding.getColorFromResource(this.toolbar, R.color.kexpGray);
		}

		// Bit 64 is set only when an album exists, so the formatted description is built only
		// then. Otherwise the value stays null until the next step replaces it.
		String albumDescription = ((flags & 64L) != 0) ? albumArt.getResources().getString(R.string.album_cover_content_desc, album) : null;

		if ((flags & 24L) != 0 && !hasAlbum) {
			albumDescription = albumArt.getResources().getString(R.string.album_cover_null_content_desc);
		}

		if ((flags & 24L) != 0) {

			if (ViewDataBinding.getBuildSdkInt() >= 4) {
				albumArt.setContentDescription(albumDescription);
			}

			// The item goes to the included details binding even when it is null.
			playItemDetails.setPlayItem(item);

			// A new ColorDrawable is built on each pass that touches the item.
			this.toolbar.setBackground(new ColorDrawable(color));
		}

		if ((flags & 26L) != 0) {

			// The playing flag goes along with the URL, which is why a change to playing alone
			// reloads the image.
			ImageViewBindingAdapters.loadImage(albumArt, imageUrl, playing);
		}

		// 20 is view model or invalidate.
		if ((flags & 20L) != 0)
			playItemDetails.setViewModel(playViewModel);

		// Runs the included binding's pending work on every pass. This is how a change recorded
		// only as bit 1 reaches the screen, because no mask here tests bit 1.
		executeBindingsOn(playItemDetails);
	}

	@Override
	public boolean hasPendingBindings() {

		// There is work pending if this binding has any dirty bit or the included binding reports
		// pending work.
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		if (this.playItemDetails.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		// Local field 0 is the included details binding. Any other id is ignored.
		switch (localFieldId) {
			case 0:
				return onChangePlayItemDetails(((PlayDetailsBaseBinding) object), fieldId);
		}
		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {
			// Replaces rather than ORs the flags. Bit 16 is in the 26, 24 and 20 masks, so every
			// output is recomputed.
			this.dirtyFlags = 16L;
		}
		this.playItemDetails.invalidateAll();
		requestRebind();
	}

	private boolean onChangePlayItemDetails(PlayDetailsBaseBinding playDetailsBaseBinding, int fieldId) {

		// Only field id 0 marks bit 1. Other ids return false, so no rebind is requested for them.
		switch (fieldId) {
			case 0:
				synchronized (this) {
					this.dirtyFlags |= 1L;
				}
				return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Unknown ids return false. A null value for id 2 fails when it is unboxed to boolean.
		boolean variableSet = true;
		if (2 == variableId) {
			setPlaying((Boolean) variable);
		} else if (19 == variableId) {
			setItem((Play) variable);
		} else if (20 == variableId) {
			setViewModel((PlayViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
}

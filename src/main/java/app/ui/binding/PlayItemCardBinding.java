/*
 * Binds a card layout that wraps an included mini player. The card's background color comes from
 * the Play item, and the item and view model are passed on to the included binding. The setters
 * set dirty bits (4 item, 2 view model) and request a rebind. executeBindings takes the bits and
 * refreshes only the affected parts, then runs the included binding. A color of 0, or a null item,
 * falls back to the gray resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.card.MaterialCardView;

import app.model.Play;
import app.viewmodel.PlayViewModel;
import org.tornenex.android.R;

public class PlayItemCardBinding extends PlayItemCardBindingBase {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts INCLUDES;

	static {
		// There are two slots. The card in slot 0 holds the include, and its binding lands in slot
		// 1.
		INCLUDES = new ViewDataBinding.IncludedLayouts(2);
		INCLUDES.setIncludes(0,
				new String[]{"include_play_item_card"},
				new int[]{1},
				new int[]{R.layout.include_play_item_card});
	}

	// dirty bits: 1 included card, 2 view model, 4 item, 8 invalidate all
	public long dirtyFlags = -1L;

	public PlayItemCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View _root) {

		this(bindingComponent, _root,
				ViewDataBinding.mapBindings(bindingComponent, _root, 2, INCLUDES, null));
	}

	private PlayItemCardBinding(DataBindingComponent bindingComponent, View _root, Object[] bindings) {

		// One observed local field, the included card, which onFieldChange handles as field 0.
		super(bindingComponent, _root, 1,
				(MiniPlayerBinding) bindings[1],
				(MaterialCardView) bindings[0]);

		ViewDataBinding _binding;
		_binding = this.includedCard;
		if (_binding != null)
			setContainedBinding(_binding);

		// Clears the card's binding tag and tags the root with this binding, then schedules the
		// first bind.
		this.cardView.setTag(null);
		_root.setTag(R.id.dataBinding, this);

		invalidateAll();
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {

		super.setLifecycleOwner(lifecycleOwner);
		// Passes the owner on to the included card, so both observe with the same lifecycle.
		this.includedCard.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setPlayItem(@Nullable Play playItem) {

		this.playItem = playItem;
		synchronized (this) {
			// Bit 4 marks the item. Id 19 matches setVariable.
			this.dirtyFlags |= 4L;
		}
		notifyPropertyChanged(19);
		requestRebind();
	}

	@Override
	public void setViewModel(@Nullable PlayViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 2 marks the view model. Id 20 matches setVariable.
			this.dirtyFlags |= 2L;
		}
		notifyPropertyChanged(20);
		requestRebind();
	}

	@Override
	public void executeBindings() {

		long flags;
		int color = 0;

		synchronized (this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		PlayViewModel playViewModel = this.viewModel;
		Play item = this.playItem;

		// 12 is item or invalidate. For example, setViewModel alone gives flags 2: 2 & 12 is zero,
		// so the color and card are skipped, while 2 & 10 is nonzero, so only the media state is
		// updated.
		if ((flags & 12L) != 0L) {
			if (item != null) {
				color = item.getColor();
			}

			boolean hasColor = color != 0;
			// Bits 32 and 16 record whether the color is nonzero or zero. No later step tests
			// them.
			if ((flags & 12L) != 0) flags |= (hasColor) ? 32L : 16L;

			// fall back to the default color when the item has none
			if (!hasColor) {
				color = ViewDataBinding.getColorFromResource(this.cardView, R.color.kexpGray);
			}
		}

		if ((flags & 12L) != 0L) {

			// The item goes to the included card as its queue item, even when null.
			this.includedCard.setQueueItem(item);

			this.cardView.setCardBackgroundColor(color);
		}

		// 10 is view model or invalidate.
		if ((flags & 10L) != 0)
			this.includedCard.setMediaState(playViewModel);

		// Runs the included card's pending work on every pass, which covers changes recorded only
		// as bit 1.
		executeBindingsOn(this.includedCard);
	}

	@Override
	public boolean hasPendingBindings() {

		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		if (this.includedCard.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		switch (localFieldId) {
			case 0:
				return onChangeIncludedCard(((MiniPlayerBinding) object), fieldId);
		}
		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {
			// Replaces the flags with bit 8, which is in both masks, and invalidates the included
			// card too.
			this.dirtyFlags = 8L;
		}
		this.includedCard.invalidateAll();
		requestRebind();
	}

	private boolean onChangeIncludedCard(MiniPlayerBinding miniPlayerBinding, int fieldId) {

		// Only field id 0 of the included card marks bit 1.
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
		// Unknown ids return false.
		boolean variableSet = true;
		if (19 == variableId) {
			setPlayItem((Play) variable);
		} else if (20 == variableId) {
			setViewModel((PlayViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
}

/*
 * Abstract base for the card binding. It keeps the card view and the included mini player binding
 * as final fields, plus the item and view model that the subclass setters store before requesting
 * a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.model.Play;
import app.viewmodel.PlayViewModel;

public abstract class PlayItemCardBindingBase extends ViewDataBinding {

	@NonNull
	public final MaterialCardView cardView;

	@NonNull
	public final MiniPlayerBinding includedCard;

	public Play playItem;

	public PlayViewModel viewModel;
	/**
	 * includedCard comes before cardView here, and subclasses must pass them in this order.
	 */
	public PlayItemCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MiniPlayerBinding includedCard,
			MaterialCardView cardView) {

		super(_bindingComponent, _root, _localFieldCount);
		this.includedCard = includedCard;
		this.cardView = cardView;
	}

	public abstract void setPlayItem(@Nullable Play playItem);

	public abstract void setViewModel(@Nullable PlayViewModel viewModel);
}

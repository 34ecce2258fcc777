/*
 * Fills a card with up to two recent episodes, each shown by an included row binding of the same
 * EpisodeRowBindingBase type. Setters store a value, set a dirty bit and request a rebind.
 * executeBindings() then takes the first two playlist entries and gives each row its episode, the
 * shared showItem and the show state. It shows the divider only when a second episode exists, then
 * runs both rows' pending passes. Changes to the observed showItem and to either row arrive
 * through onFieldChange(). The card's button posts a FlagState to the player state's
 * refreshStatus.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import org.tornenex.android.R;

import app.viewmodel.FlagState;
import app.viewmodel.HomeViewModel;
import app.viewmodel.ShowMediaEntryViewModel;
import callback.ClickListener;
import app.model.Episode;

public class RecentShowsBinding extends RecentShowsBindingBase implements ClickListener.Callback  {

    /**
     * Sized 9 to match the bindings array length passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(9);
    public static final SparseIntArray VIEWS_BY_ID;
    static {
        // Both includes sit in the ConstraintLayout at index 1, and their bindings land at 4 and
        // 5, which the constructor casts to EpisodeRowBindingBase.
        INCLUDES.setIncludes(
            1,
            new String[] {"adapter_show_item", "adapter_show_item"},
            new int[] {4, 5},
            new int[] {R.layout.adapter_show_item, R.layout.adapter_show_item});
        VIEWS_BY_ID = new SparseIntArray();
        // Slots 6 to 8 are filled by view id. The other slots, including the includes at 4 and 5,
        // come from the layout, as cast in the constructor.
        VIEWS_BY_ID.put(R.id.recentShowTitle, 6);
        VIEWS_BY_ID.put(R.id.topDivider, 7);
        VIEWS_BY_ID.put(R.id.bottomDivider, 8);
    }

    public final View.OnClickListener showClickListener;

    public RecentShowsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_BY_ID));
    }
    private RecentShowsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // 3 observed local fields: 0 is showItem, 1 is firstShow and 2 is secondShow,
        // matching onFieldChange().
        super(bindingComponent, root, 3
            , (View) bindings[8]
            , (EpisodeRowBindingBase) bindings[4]
            , (View) bindings[2]
            , (MaterialCardView) bindings[0]
            , (TextView) bindings[6]
            , (EpisodeRowBindingBase) bindings[5]
            , (View) bindings[7]
            , (Button) bindings[3]
            );
        // Registering each row as contained routes its rebind requests through this binding.
        ViewDataBinding firstShowBinding = this.firstShow;
        if (firstShowBinding != null) {
            setContainedBinding(firstShowBinding);
        }
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.divider.setTag(null);
        this.showCard.setTag(null);
        ViewDataBinding secondShowBinding = this.secondShow;
        if (secondShowBinding != null) {
            setContainedBinding(secondShowBinding);
        }
        this.showButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.showClickListener = new ClickListener(this, 1);
        // Has to follow listener creation, because the 0x40 pass attaches showClickListener.
        // Listener id 1 is not checked by onClick().
        invalidateAll();
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both rows get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.firstShow.setLifecycleOwner(lifecycleOwner);
        this.secondShow.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        // Bits: 0x1 showItem, 0x2 and 0x4 the two includes, 0x8 showState, 0x10 playerState, 0x20
        // playlist, 0x40 full rebind. Bit 0x10 is not read here, since playerState is used only at
        // click time.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a setter that runs during the pass
        // schedules another pass.
        ShowMediaEntryViewModel showState = mShowState;
        StreamInfo showItem = mShowItem;
        PlaylistQueue playlist = mPlaylist;
        Episode secondEpisode = null;
        Episode firstEpisode = null;
        boolean hasSecondEpisode = false;
        if ((dirtyFlags & 0x60L) != 0) {
            // If playlist is null, both episodes stay null, so both items get null and the divider
            // is hidden.
            if (playlist != null) {
                // getFromList() returns null for an index past the end of the list. Example: a
                // playlist with one episode gives firstEpisode that entry and secondEpisode null,
                // so the divider below is set to GONE.
                secondEpisode = ViewDataBinding.getFromList(playlist, 1);
                firstEpisode = ViewDataBinding.getFromList(playlist, 0);
            }
            hasSecondEpisode = (secondEpisode) != (null);
            if(hasSecondEpisode) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // Mask 0x41 covers showItem changes plus a full rebind. Both items always get the same
        // showItem.
        if ((dirtyFlags & 0x41L) != 0) {
            this.firstShow.setShowItem(showItem);
            this.secondShow.setShowItem(showItem);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.firstShow.setEpisode(firstEpisode);
            // the divider between both items only shows when there is a second episode
            this.divider.setVisibility(((hasSecondEpisode) ? (View.VISIBLE) : (View.GONE)));
            this.secondShow.setEpisode(secondEpisode);
        }
        // 0x48 is showState plus full rebind. Both rows share the same view model.
        if ((dirtyFlags & 0x48L) != 0) {
            this.firstShow.setViewModel(showState);
            this.secondShow.setViewModel(showState);
        }
        // Only invalidateAll() sets 0x40, so the click listener is attached once per full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.showButton.setOnClickListener(this.showClickListener);
        }
        // Runs the rows' pending work now, after their setters above, so the card and both rows
        // update in one pass.
        executeBindingsOn(firstShow);
        executeBindingsOn(secondShow);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Both rows are invalidated too, so a full rebind redoes them as well.
        firstShow.invalidateAll();
        secondShow.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either row counts, since this binding's pass runs it.
        if (firstShow.hasPendingBindings()) {
            return true;
        }
        if (secondShow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration(). Indexes 1 and 2 belong to the
        // two rows.
        switch (localFieldId) {
            case 0 :
                return onChangeShowItem((StreamInfo) object, fieldId);
            case 1 :
                return onChangeFirstShow((EpisodeRowBindingBase) object, fieldId);
            case 2 :
                return onChangeSecondShow((EpisodeRowBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowItem(StreamInfo ShowItem, int fieldId) {
        // fieldId 0 means the whole object changed. Any other field id returns false and marks
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstShow(EpisodeRowBindingBase FirstShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondShow(EpisodeRowBindingBase SecondShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setPlayerState(HomeViewModel PlayerState) {
        this.mPlayerState = PlayerState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // 9 is the variable id that setVariable() routes to this setter. 17, 30 and 31 pair with
        // the other setters in the same way.
        notifyPropertyChanged(9);
        requestRebind();
    }
    @Override
    public void setShowItem(StreamInfo ShowItem) {
        // The 0 here must match case 0 in onFieldChange(), which sends showItem changes to bit 0x1.
        updateRegistration(0, ShowItem);
        this.mShowItem = ShowItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    @Override
    public void setPlaylist(PlaylistQueue Playlist) {
        this.mPlaylist = Playlist;
        // Bit 0x20 makes the next pass re-read both episodes from this list and reset the divider.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }
    @Override
    public void setShowState(ShowMediaEntryViewModel ShowState) {
        this.mShowState = ShowState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // The clicked view and the listener id are ignored. With a null player state, the click
        // does nothing.
        HomeViewModel playerState = mPlayerState;
        boolean playerStateJavaLangObjectNull = false;
        playerStateJavaLangObjectNull = (playerState) != (null);
        if (playerStateJavaLangObjectNull) {
            // Each click posts a new FlagState object to refreshStatus.
            playerState.refreshStatus.postValue(new FlagState());
        }
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and leaves the fields unchanged.
        if (9 == variableId) {
            setPlayerState((HomeViewModel) variable);
        } else if (17 == variableId) {
            setShowItem((StreamInfo) variable);
        } else if (30 == variableId) {
            setPlaylist((PlaylistQueue) variable);
        } else if (31 == variableId) {
            setShowState((ShowMediaEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

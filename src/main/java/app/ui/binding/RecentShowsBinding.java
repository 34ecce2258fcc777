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

/**
 * Fills two adapter_show_item includes from one PlaylistQueue. The first item shows episode 0, and
 * the second shows episode 1 only when it exists.
 */
public class RecentShowsBinding extends RecentShowsBindingBase implements ClickListener.Callback  {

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
        VIEWS_BY_ID.put(R.id.recentShowTitle, 6);
        VIEWS_BY_ID.put(R.id.topDivider, 7);
        VIEWS_BY_ID.put(R.id.bottomDivider, 8);
    }

    public final View.OnClickListener showClickListener;

    public RecentShowsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 9 covers indexes 0 to 8. Indexes 6 to 8 come from VIEWS_BY_ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_BY_ID));
    }
    private RecentShowsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // 3 observed local fields: 0 is playlist, 1 is showItemTitle and 2 is showItemSubtitle,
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
        ViewDataBinding titleBinding = this.showItemTitle;
        if (titleBinding != null) {
            setContainedBinding(titleBinding);
        }
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.divider.setTag(null);
        this.showCard.setTag(null);
        ViewDataBinding subtitleBinding = this.showItemSubtitle;
        if (subtitleBinding != null) {
            setContainedBinding(subtitleBinding);
        }
        this.showButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.showClickListener = new ClickListener(this, 1);
        // Runs after showClickListener exists, because the 0x40 pass attaches it.
        invalidateAll();
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.showItemTitle.setLifecycleOwner(lifecycleOwner);
        this.showItemSubtitle.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        // Bits: 0x1 playlist, 0x2 and 0x4 the two includes, 0x8 showState, 0x10 playerState, 0x20
        // showItem, 0x40 full rebind. Bit 0x10 is not read here, since playerState is used only at
        // click time.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowMediaEntryViewModel showState = mShowState;
        StreamInfo playlist = mPlaylist;
        PlaylistQueue showItem = mShowItem;
        Episode showItemEpisode1 = null;
        Episode showItemEpisode0 = null;
        boolean hasShowItemEpisode1 = false;
        if ((dirtyFlags & 0x60L) != 0) {
            // If showItem is null, both episodes stay null, so both items get null and the divider
            // is hidden.
            if (showItem != null) {
                showItemEpisode1 = ViewDataBinding.getFromList(showItem, 1);
                showItemEpisode0 = ViewDataBinding.getFromList(showItem, 0);
            }
            hasShowItemEpisode1 = (showItemEpisode1) != (null);
            if(hasShowItemEpisode1) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // Mask 0x41 covers playlist changes plus a full rebind. Both items always get the same
        // playlist.
        if ((dirtyFlags & 0x41L) != 0) {
            this.showItemTitle.setShowItem(playlist);
            this.showItemSubtitle.setShowItem(playlist);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.showItemTitle.setEpisode(showItemEpisode0);
            // the divider between both items only shows when there is a second episode
            this.divider.setVisibility(((hasShowItemEpisode1) ? (View.VISIBLE) : (View.GONE)));
            this.showItemSubtitle.setEpisode(showItemEpisode1);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.showItemTitle.setViewModel(showState);
            this.showItemSubtitle.setViewModel(showState);
        }
        // Only invalidateAll() sets 0x40, so the click listener is attached once per full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.showButton.setOnClickListener(this.showClickListener);
        }
        // Both includes are called on every pass, whichever bits were set.
        executeBindingsOn(showItemTitle);
        executeBindingsOn(showItemSubtitle);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        showItemTitle.invalidateAll();
        showItemSubtitle.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (showItemTitle.hasPendingBindings()) {
            return true;
        }
        if (showItemSubtitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlaylist((StreamInfo) object, fieldId);
            case 1 :
                return onChangeShowItemTitle((EpisodeRowBindingBase) object, fieldId);
            case 2 :
                return onChangeShowItemSubtitle((EpisodeRowBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaylist(StreamInfo Playlist, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowItemTitle(EpisodeRowBindingBase ShowItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowItemSubtitle(EpisodeRowBindingBase ShowItemSubtitle, int fieldId) {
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
        notifyPropertyChanged(9);
        requestRebind();
    }
    @Override
    public void setPlaylist(StreamInfo Playlist) {
        // The 0 here must match case 0 in onFieldChange(), which sends playlist changes to bit 0x1.
        updateRegistration(0, Playlist);
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    @Override
    public void setShowItem(PlaylistQueue ShowItem) {
        this.mShowItem = ShowItem;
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
        // If no playerState is bound, the click does nothing.
        HomeViewModel playerState = mPlayerState;
        boolean playerStateJavaLangObjectNull = false;
        playerStateJavaLangObjectNull = (playerState) != (null);
        if (playerStateJavaLangObjectNull) {
            playerState.refreshStatus.postValue(new FlagState());
        }
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setPlayerState((HomeViewModel) variable);
        } else if (17 == variableId) {
            setPlaylist((StreamInfo) variable);
        } else if (30 == variableId) {
            setShowItem((PlaylistQueue) variable);
        } else if (31 == variableId) {
            setShowState((ShowMediaEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Fills the now-playing card from an Episode, a Play, a StreamInfo and a PlayViewModel, and passes
 * the show, stream info and playback state down to the included mini player binding. Setters store
 * a value, set its dirty bit and request a rebind. executeBindings() then reads and clears the
 * bits under the lock, redoes only the views those bits cover, and ends with the mini player's own
 * pass. Changes to the observed showItem and to the mini player arrive through onFieldChange().
 * The action button posts a FlagState to the download state's loadingStatus.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import org.tornenex.android.R;
import org.tornenex.radio.databinding.ImageViewBindingAdapters;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.FlagState;
import app.viewmodel.HomeViewModel;
import app.viewmodel.PlayViewModel;
import callback.ClickListener;
import app.model.Episode;
import app.model.Play;

/**
 * Binds one Episode and one Play into the now-playing card and hands the playback values on to the
 * included MiniPlayerBinding. Each setter marks one dirty bit, and a pass redoes only parts whose
 * bits are set.
 */
public class HomeNowPlayingCardBinding extends HomeNowPlayingCardBindingBase implements ClickListener.Callback  {

    /**
     * Sized 10 to match the bindings array. The include at slot 4 puts its binding at slot 7,
     * which the constructor casts to MiniPlayerBinding.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(10);
    public static final SparseIntArray VIEWS_BY_ID;
    static {
        INCLUDES.setIncludes(
            4,
            new String[] {"include_play_item_card"},
            new int[] {7},
            new int[] {R.layout.include_play_item_card});
        // These two ids map to slots 8 and 9, which mapBindings fills by view id.
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.nowPlayingCardContent, 8);
        VIEWS_BY_ID.put(R.id.nowPlayingTitle, 9);
    }

    public final View.OnClickListener actionClickListener;

    public HomeNowPlayingCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the bindings array length, slots 0 through 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_BY_ID));
    }
    private HomeNowPlayingCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // 2 is the number of observed local fields: 0 is miniPlayer and 1 is showItem, matching
        // the cases in onFieldChange().
        super(bindingComponent, root, 2
            , (View) bindings[5]
            , (TextView) bindings[2]
            , (MaterialCardView) bindings[0]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[4]
            , (Button) bindings[6]
            , (MiniPlayerBinding) bindings[7]
            , (TextView) bindings[1]
            , (View) bindings[3]
            );
        this.backgroundView.setTag(null);
        this.titleView.setTag(null);
        this.card.setTag(null);
        this.container.setTag(null);
        this.actionButton.setTag(null);
        // Registering the included binding as contained routes its rebind requests through this
        // binding.
        ViewDataBinding binding = this.miniPlayer;
        if (binding != null) {
            setContainedBinding(binding);
        }
        this.subtitleView.setTag(null);
        this.divider.setTag(null);
        // Lets the binding be found from its root view.
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.actionClickListener = new ClickListener(this, 1);
        // Runs after the listener is created, because the 0x40 pass attaches actionClickListener.
        invalidateAll();
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down, so the included binding uses the same lifecycle owner as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        this.miniPlayer.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        // Bits: 0x1 miniPlayer, 0x2 showItem, 0x4 playbackState, 0x8 episode, 0x10 downloadState,
        // 0x20 show, 0x40 full rebind. Bit 0x10 is not read here, since downloadState is
        // only used at click time.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a setter that runs during the pass
        // sets a bit for a later pass.
        PlayViewModel playbackState = mPlaybackState;
        StreamInfo showItem = mShowItem;
        Episode episode = mEpisode;
        Play show = mShow;
        String episodeSubtitle = null;
        String episodeTitle = null;
        int showColor = 0;
        Play.PlayType showType = null;
        boolean hasShowColor = false;
        int showBackgroundColor = 0;
        // 0x48 is episode plus full rebind. With a null episode, both texts are set to null.
        if ((dirtyFlags & 0x48L) != 0) {
            if (episode != null) {
                episodeSubtitle = episode.getSubtitle();
                episodeTitle = episode.getTitle();
            }
        }
        // 0x60 is show plus full rebind. Example: a show whose getColor() returns 0, or no show at
        // all, leaves showColor at 0, so the container gets the gray color resource instead.
        if ((dirtyFlags & 0x60L) != 0) {
            if (show != null) {
                showType = show.getType();
                showColor = show.getColor();
            }
            // a show without its own color falls back to the gray background
            hasShowColor = showColor != 0;
            if (hasShowColor) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
            // getColorFromResource() reads the color through the container view's context.
            showBackgroundColor = hasShowColor ? showColor : ViewDataBinding.getColorFromResource(container, R.color.kexpGray);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // backgroundView and divider get showType and showColor unchanged, even when showColor
            // is 0. Only the container uses the gray fallback.
            ImageViewBindingAdapters.setBackgroundColor(backgroundView, showType, showColor);
            this.container.setBackground(new ColorDrawable(showBackgroundColor));
            // The same Play is passed on as the mini player's queue item.
            this.miniPlayer.setQueueItem(show);
            ImageViewBindingAdapters.setBackgroundColor(divider, showType, showColor);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, episodeTitle);
            TextViewBindingAdapter.setText(this.subtitleView, episodeSubtitle);
        }
        // Only invalidateAll sets 0x40: the listener and expanded state are set once per rebind,
        // not on every data change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.actionButton.setOnClickListener(actionClickListener);
            this.miniPlayer.setExpanded(true);
        }
        // 0x42 covers a showItem change, whether from setShowItem() or from onFieldChange(), plus
        // a full rebind.
        if ((dirtyFlags & 0x42L) != 0) {
            this.miniPlayer.setStreamInfo(showItem);
        }
        // 0x44 is playbackState plus full rebind.
        if ((dirtyFlags & 0x44L) != 0) {
            this.miniPlayer.setMediaState(playbackState);
        }
        // Runs the included binding's pending work now, after the setters above, so the card and
        // the mini player update in the same pass.
        executeBindingsOn(miniPlayer);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Invalidates the mini player too, so a full rebind also redoes the included layout.
        miniPlayer.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the mini player counts as well, since this binding's pass runs it.
        if (miniPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration(). Any other index returns false
        // and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeMiniPlayer((MiniPlayerBinding) object, fieldId);
            case 1 :
                return onChangeShowItem((StreamInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMiniPlayer(MiniPlayerBinding MiniPlayer, int fieldId) {
        // fieldId 0 means the whole observed object changed. A change reported for one property,
        // under another fieldId, returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowItem(StreamInfo ShowItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setPlaybackState(PlayViewModel PlaybackState) {
        this.mPlaybackState = PlaybackState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // 20 is the id that setVariable() routes to this setter. The setters below pair with 17,
        // 4, 9 and 19 in the same way.
        notifyPropertyChanged(20);
        requestRebind();
    }
    @Override
    public void setShowItem(StreamInfo ShowItem) {
        // The 1 has to match case 1 in onFieldChange(), which sends showItem changes to bit 0x2.
        updateRegistration(1, ShowItem);
        this.mShowItem = ShowItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    @Override
    public void setEpisode(Episode Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }
    @Override
    public void setDownloadState(HomeViewModel DownloadState) {
        this.mDownloadState = DownloadState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
    @Override
    public void setShow(Play Show) {
        this.mShow = Show;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // The clicked view and the listener id are ignored, because only the action button has
        // this listener. A null download state makes the click do nothing.
        HomeViewModel downloadState = mDownloadState;
        boolean downloadStateJavaLangObjectNull = false;
        downloadStateJavaLangObjectNull = (downloadState) != (null);
        if (downloadStateJavaLangObjectNull) {
            // Each click posts a new FlagState object to loadingStatus.
            downloadState.loadingStatus.postValue(new FlagState());
        }
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an id this binding does not know, and leaves every field unchanged.
        boolean variableSet = true;
        if (20 == variableId) {
            setPlaybackState((PlayViewModel) variable);
        } else if (17 == variableId) {
            setShowItem((StreamInfo) variable);
        } else if (4 == variableId) {
            setEpisode((Episode) variable);
        } else if (9 == variableId) {
            setDownloadState((HomeViewModel) variable);
        } else if (19 == variableId) {
            setShow((Play) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Binds a card that shows up to two episodes from a playlist, each in an included episode row, and
 * shares one show item and one view model between both rows. The setters only store a value, set a
 * bit in mDirtyFlags and request a rebind. executeBindings runs later: it reads the bits, reads
 * playlist entries 0 and 1, gives each row its episode plus the shared show item and view model,
 * and shows the middle divider only when entry 1 exists. It then runs both rows' bindings.
 * invalidateAll, setLifecycleOwner and hasPendingBindings also pass through to both rows, so the
 * card and its rows behave as one unit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.card.MaterialCardView;

import org.tornenex.android.R;

import app.viewmodel.ShowMediaEntryViewModel;
import app.model.Episode;

public class ContinueListeningBinding extends ContinueListeningBindingBase {

    /**
     * Seven binding slots. setIncludes(1, ...) records that the view in slot 1, the
     * ConstraintLayout, includes adapter_show_item twice, in slots 3 and 4; the constructor casts
     * those slots to firstShow and secondShow.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1
            , new String[] {"adapter_show_item", "adapter_show_item"}
            , new int[] {3, 4}
            , new int[] {R.layout.adapter_show_item, R.layout.adapter_show_item});
        // Views that are found only by id get the last two slots: the title in slot 5 and the top
        // divider in slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.continueListeningTitle, 5);
        sViewsWithIds.put(R.id.topDivider, 6);
    }

    public ContinueListeningBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-entry array. Slot 0 is the card root, 1 the inner layout, 2 the
        // divider between rows, 3 and 4 the row bindings, 5 and 6 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContinueListeningBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 matches the cases in onFieldChange: local field 0 is the show item, 1
        // is firstShow and 2 is secondShow.
        super(bindingComponent, root, 3
            , (TextView) bindings[5]
            , (EpisodeRowBindingBase) bindings[3]
            , (View) bindings[2]
            , (MaterialCardView) bindings[0]
            , (EpisodeRowBindingBase) bindings[4]
            , (View) bindings[6]
            );
        // Registers each included row as a child of this binding; the second row is registered
        // after the tags on the card's own views are cleared.
        setContainedBinding(this.firstShow);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.divider.setTag(null);
        this.card.setTag(null);
        setContainedBinding(this.secondShow);
        setRootTag(root);
        // Called last, after every view and child is in place, so the first executeBindings pushes
        // all inputs to both rows.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both included rows get the same lifecycle owner as the card.
        firstShow.setLifecycleOwner(lifecycleOwner);
        secondShow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is outside the five mapped flags, but every mask that executeBindings tests
                // (0x30, 0x21, 0x28) contains it, so one invalidation resends every input to the
                // rows.
                mDirtyFlags = 0x20L;
        }
        // The rows are invalidated here as well, so their own views are redrawn and not only the
        // inputs the card passes to them.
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
        // The card counts as pending if it or either row still has unbound changes.
        if (firstShow.hasPendingBindings()) {
            return true;
        }
        if (secondShow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setPlaylist(PlaylistQueue Playlist) {
        // No observer is registered for the playlist, so setting entries inside the same
        // PlaylistQueue marks nothing dirty. Only another setPlaylist call or invalidateAll makes
        // the card read entries 0 and 1 again.
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // 30 is the id that setVariable maps to the playlist; 17 and 31 below are its ids for the
        // show item and the view model.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setShowItem(StreamInfo ShowItem) {
        // Observes the show item as local field 0, so its changes come back through onFieldChange
        // case 0 and set 0x1 again.
        updateRegistration(0, ShowItem);
        this.mShowItem = ShowItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ShowMediaEntryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id picks the handler; any id other than 0, 1 or 2 is reported as
        // unhandled.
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
        // Only fieldId 0 marks the show item dirty here; any other field id returns false and
        // schedules nothing.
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
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets its bit for the next pass and the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowMediaEntryViewModel viewModel = mViewModel;
        StreamInfo showItem = mShowItem;
        PlaylistQueue playlist = mPlaylist;
        Episode secondEpisode = null;
        boolean hasSecondEpisode = false;
        Episode firstEpisode = null;
        int dividerVisibility = 0;

        // 0x30 means the playlist (0x10) changed or the card was invalidated (0x20). With a null
        // playlist both episodes stay null, so both rows get null episodes and the divider gets
        // GONE.
        if ((dirtyFlags & 0x30L) != 0) {

                if (playlist != null) {
                    // read playlist[1]
                    secondEpisode = getFromList(playlist, 1);
                    // read playlist[0]
                    firstEpisode = getFromList(playlist, 0);
                }
            // read playlist[1] != null
            hasSecondEpisode = (secondEpisode) != (null);
            if((dirtyFlags & 0x30L) != 0) {
                if(hasSecondEpisode) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read playlist[1] != null ? View.VISIBLE : View.GONE
                dividerVisibility = ((hasSecondEpisode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x21 means the show item changed or the card was invalidated; both rows always get the
        // same show item.
        if ((dirtyFlags & 0x21L) != 0) {
            this.firstShow.setShowItem(showItem);
            this.secondShow.setShowItem(showItem);
        }
        // Example: entry 0 holds an episode and entry 1 is null. The first row gets the episode,
        // the second row gets null and the divider becomes GONE.
        if ((dirtyFlags & 0x30L) != 0) {
            this.firstShow.setEpisode(firstEpisode);
            this.divider.setVisibility(dividerVisibility);
            this.secondShow.setEpisode(secondEpisode);
        }
        // 0x28 means the view model changed or the card was invalidated.
        if ((dirtyFlags & 0x28L) != 0) {
            this.firstShow.setViewModel(viewModel);
            this.secondShow.setViewModel(viewModel);
        }
        // Runs the rows' pending bindings in this same pass, so the inputs just passed to them
        // reach their views now.
        executeBindingsOn(firstShow);
        executeBindingsOn(secondShow);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showItem
        flag 1 (0x2L): firstShow
        flag 2 (0x4L): secondShow
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): playlist
        flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an id that is not 30, 17 or 31, so the caller can tell that this
        // layout has no such variable.
        boolean variableSet = true;
        if (30 == variableId) {
            setPlaylist((PlaylistQueue) variable);
        } else if (17 == variableId) {
            setShowItem((StreamInfo) variable);
        } else if (31 == variableId) {
            setViewModel((ShowMediaEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

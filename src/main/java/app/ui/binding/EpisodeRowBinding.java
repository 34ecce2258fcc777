/*
 * Binds one episode row: cover image, title with hosts, category, air date, minutes remaining and
 * a play/pause progress view, plus two click handlers. The setters store the episode, show item or
 * view model and set a bit; executeBindings copies and clears the bits. When the episode changed
 * it redraws every episode view and hides the whole row if there is no episode. When the show item
 * changed it works out whether this episode is the stream's current media and updates the play
 * state, using derived bits from 0x80 to 0x4000 in its local copy. Clicks read mViewModel and
 * mEpisode when they happen and post the episode to one of two view model values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import java.util.List;

import org.tornenex.android.R;
import org.tornenex.radio.databinding.ImageViewBindingAdapters;
import org.tornenex.radio.widget.PlayPauseProgressView;

import app.viewmodel.Event;
import app.viewmodel.ShowMediaEntryViewModel;
import callback.ClickListener;
import app.media2.ShowMediaId;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.Episode;

public class EpisodeRowBinding extends EpisodeRowBindingBase implements ClickListener.Callback {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the two guidelines are found by id, in slots 7 and 8; the base constructor receives
        // them but does not keep them.
        sViewsWithIds.put(R.id.startGuideline, 7);
        sViewsWithIds.put(R.id.textGuideline, 8);
    }

    // listeners
    public final View.OnClickListener mCallback12;
    public final View.OnClickListener mCallback13;

    public EpisodeRowBinding(DataBindingComponent bindingComponent, View root) {
        // Nine binding slots, with the root ConstraintLayout in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private EpisodeRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the show item, observed as local field 0.
        super(bindingComponent, root, 1 
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (PlayPauseProgressView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (Guideline) bindings[7]
            , (Guideline) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.cover.setTag(null);
        this.categoryView.setTag(null);
        this.remainingView.setTag(null);
        this.playPauseView.setTag(null);
        this.rootLayout.setTag(null);
        this.dateView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new ClickListener(this, 2);
        mCallback13 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask that executeBindings tests before it changes views (0x44,
                // 0x5d and 0x40), so one invalidation redraws the row, resets the play state and
                // attaches the listeners again.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowItem(StreamInfo ShowItem) {
        // Observes the show item, so its field changes reach onChangeShowItem.
        updateRegistration(0, ShowItem);
        this.mShowItem = ShowItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setEpisode(Episode Episode) {
        // The episode is not observed: changes made inside the same Episode object show only after
        // another setEpisode call or invalidateAll.
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ShowMediaEntryViewModel ViewModel) {
        // onClick reads mViewModel when the click happens, so a new view model is used on the next
        // click even before any rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowItem((StreamInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowItem(StreamInfo ShowItem, int fieldId) {
        // fieldId 0 sets 0x1, 16 sets 0x8, and 22 and 23 both set 0x10. All three bits lie in 0x5d
        // and none in 0x44, so these changes update only the play state and never redraw the
        // episode text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter called during this pass
            // sets its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StreamInfo showItem = mShowItem;
        Episode episode = mEpisode;
        boolean notPlayingThisEpisode = true;
        boolean showItemIsNull;
        // The null check runs only when a play-state bit (0x5d) is dirty; 0x200 marks a non-null
        // show item and 0x400 a null one for the later steps of this pass.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x5dL) != 0) {
                // read showItem == null
                showItemIsNull = showItem == null;
                if ((dirtyFlags & 0x5dL) != 0) {
                    if (showItemIsNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            else {
                showItemIsNull = false;
            }
        }
        else {
            showItemIsNull = false;
        }

        String titleAndHosts;
        String minRemaining;
        String minRemainingContentDesc;
        int episodeVisibility;
        long airDate;
        int progress;
        String category;
        int duration;
        String title;
        String imageUrl;
        // 0x44 means the episode changed (0x4) or the row was invalidated (0x40). With a null
        // episode every value falls back to 0 or null, and the row is set to GONE.
        if ((dirtyFlags & 0x44L) != 0) {
            List<String> hosts;
            int minutesRemaining;
            if (episode != null) {
                airDate = episode.getAirDate();
                progress = episode.getProgress();
                hosts = episode.getHosts();
                category = episode.getCategory();
                duration = episode.getDuration();
                title = episode.getTitle();
                imageUrl = episode.getImageUrl();
                minutesRemaining = episode.getMinutesRemaining();
            }
            else {
                airDate = 0L;
                progress = 0;
                hosts = null;
                category = null;
                duration = 0;
                title = null;
                imageUrl = null;
                minutesRemaining = 0;
            }
            // read episode != null
            boolean episodeNotNull = episode != null;
            if ((dirtyFlags & 0x44L) != 0) {
                if (episodeNotNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // minutesRemaining is used both as the plural quantity and as the format argument; for
            // 5, the plural form for 5 is chosen and 5 is put into it.
            titleAndHosts = playPauseView.getResources().getString(R.string.title_and_host, title, hosts);
            minRemaining = remainingView.getResources().getString(R.string.min_remaining, Integer.valueOf(minutesRemaining));
            minRemainingContentDesc = remainingView.getResources()
                    .getQuantityString(R.plurals.min_remaining_content_desc, minutesRemaining, Integer.valueOf(minutesRemaining));
            // read episode != null ? View.VISIBLE : View.GONE
            episodeVisibility = episodeNotNull ? View.VISIBLE : View.GONE;
        }
        else {
            minRemainingContentDesc = null;
            episodeVisibility = 0;
            titleAndHosts = null;
            minRemaining = null;
            progress = 0;
            airDate = 0L;
            category = null;
            duration = 0;
            title = null;
            imageUrl = null;
        }

        boolean showItemOrEpisodeIsNull;
        // True when a show item is present (0x200) but the episode is null, or, in the next block,
        // when the show item itself is null.
        if ((dirtyFlags & 0x200L) != 0 && episode == null) {
            showItemOrEpisodeIsNull = true;
        }
        else {
            showItemOrEpisodeIsNull = false;
        }
        if ((dirtyFlags & 0x5dL) != 0) {
            if (showItemIsNull) {
                showItemOrEpisodeIsNull = true;
            }
            if ((dirtyFlags & 0x5dL) != 0) {
                if (showItemOrEpisodeIsNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        else {
            showItemOrEpisodeIsNull = false;
        }

        // the current media item of the stream differs from this episode
        boolean otherMediaCurrent;
        // 0x800 is set only when show item and episode are both present, so only then are the two
        // media ids compared.
        if ((dirtyFlags & 0x800L) != 0) {
            CharSequence currentMediaId;
            if (showItem != null) {
                currentMediaId = showItem.getCurrentMediaId();
            }
            else {
                currentMediaId = null;
            }
            ShowMediaId mediaId;
            if (episode != null) {
                mediaId = episode.getMediaId();
            }
            else {
                mediaId = null;
            }
            String mediaIdString = mediaId != null ? mediaId.toString() : null;
            // Example: if the current media id is "a1" and the episode's id text is "a1", equals
            // is true and otherMediaCurrent is false. A null current id counts as another media
            // item being current.
            otherMediaCurrent = !(currentMediaId != null ? currentMediaId.equals(mediaIdString) : false);
        }
        else {
            otherMediaCurrent = false;
        }

        // notPlayingThisEpisode keeps its initial true when the show item or the episode is
        // missing; 0x80 marks the current episode and 0x100 any other.
        if ((dirtyFlags & 0x5dL) != 0) {
            if (!showItemOrEpisodeIsNull) {
                notPlayingThisEpisode = otherMediaCurrent;
            }
            if ((dirtyFlags & 0x5dL) != 0) {
                if (notPlayingThisEpisode) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        else {
            notPlayingThisEpisode = false;
        }
        // only shows the playing state when this episode is the current media item
        boolean playing = (dirtyFlags & 0x80L) != 0 && showItem != null ? showItem.isPlaying : false;
        // The play-state bits of this pass; if none is set, the play/pause view is left as it is.
        long playingFlags = 0x5dL & dirtyFlags;
        // An episode that is not the stream's current media shows as paused, even while the stream
        // is playing.
        if (playingFlags == 0 || notPlayingThisEpisode) {
            playing = false;
        }

        if ((dirtyFlags & 0x44L) != 0) {
            // All episode views are updated together from the values read above, nulls included.
            ImageViewBindingAdapters.loadProfileImage(this.cover, imageUrl);
            TextViewBindingAdapter.setText(this.categoryView, category);
            TextViewBindingAdapter.setText(this.remainingView, minRemaining);
            this.playPauseView.setAirDate(airDate);
            this.playPauseView.setMax(duration);
            this.playPauseView.setProgress(progress);
            this.playPauseView.setTitle(titleAndHosts);
            this.rootLayout.setVisibility(episodeVisibility);
            DateTextUtils.setDateText(this.dateView, airDate);
            TextViewBindingAdapter.setText(this.titleView, title);
            // The content description is set only on SDK level 4 and above.
            if (getBuildSdkInt() >= 4) {
                this.remainingView.setContentDescription(minRemainingContentDesc);
            }
        }
        // The listeners are final fields, so they are attached only on invalidation and never
        // replaced.
        if ((dirtyFlags & 0x40L) != 0) {
            this.playPauseView.setOnClickListener(mCallback12);
            this.rootLayout.setOnClickListener(mCallback13);
        }
        if (playingFlags != 0) {
            // Reached only when a play-state bit was dirty, so a change that touches only the
            // episode text keeps the current play state.
            this.playPauseView.setPlaying(playing);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Both cases do nothing when the view model or the episode is null at click time.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ShowMediaEntryViewModel viewModel = mViewModel;
                // episode
                Episode episode = mEpisode;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    if (episode != null) {

                        // A play/pause click puts the episode straight into currentShow.
                        viewModel.currentShow.setValue(episode);
                    }
                }
                break;
            }
            case 1: {
                // viewModel
                ShowMediaEntryViewModel viewModel = mViewModel;
                // episode
                Episode episode = mEpisode;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    if (episode != null) {

                        // A row click wraps the episode in a new Event on every click, even for
                        // the same episode.
                        viewModel.showResultSource.setValue(new Event<>(episode));
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 17, 29 and 31 match the property ids used in the setters; any other id returns false.
        boolean variableSet = true;
        if (17 == variableId) {
            setShowItem((StreamInfo) variable);
        } else if (29 == variableId) {
            setEpisode((Episode) variable);
        } else if (31 == variableId) {
            setViewModel((ShowMediaEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

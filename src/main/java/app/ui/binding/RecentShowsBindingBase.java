/*
 * Declares the views and variables of the recent-shows card, and the setters the subclass
 * implements. The title and the top and bottom dividers are passed to the constructor but not kept
 * as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.viewmodel.HomeViewModel;
import app.viewmodel.ShowMediaEntryViewModel;

/**
 * Base binding for a card with two included items of the same EpisodeRowBindingBase type. Both
 * items get mShowItem, and each gets its own episode taken from mPlaylist.
 */
public abstract class RecentShowsBindingBase extends ViewDataBinding {
    /**
     * Read only by the subclass's onClick(). No view shows it.
     */
    public HomeViewModel mPlayerState;
    public final EpisodeRowBindingBase firstShow;
    public final View divider;
    public final MaterialCardView showCard;
    public final EpisodeRowBindingBase secondShow;
    public final Button showButton;
    /**
     * Shared by both rows. The subclass registers it for observation when it is set.
     */
    public StreamInfo mShowItem;
    /**
     * Only the first two entries are shown, one per row.
     */
    public PlaylistQueue mPlaylist;
    public ShowMediaEntryViewModel mShowState;
    public RecentShowsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        View bottomDivider, EpisodeRowBindingBase firstShow, View divider,
        MaterialCardView showCard, TextView recentShowTitle, EpisodeRowBindingBase secondShow,
        View topDivider, Button showButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstShow = firstShow;
        this.divider = divider;
        this.showCard = showCard;
        this.secondShow = secondShow;
        this.showButton = showButton;
    }
    public abstract void setPlayerState(HomeViewModel PlayerState);
    public abstract void setShowItem(StreamInfo ShowItem);
    public abstract void setPlaylist(PlaylistQueue Playlist);
    public abstract void setShowState(ShowMediaEntryViewModel ShowState);
}

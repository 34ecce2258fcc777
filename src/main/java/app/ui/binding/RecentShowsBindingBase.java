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
 * items get mPlaylist, and each gets its own episode taken from mShowItem.
 */
public abstract class RecentShowsBindingBase extends ViewDataBinding {
    public HomeViewModel mPlayerState;
    public final EpisodeRowBindingBase showItemTitle;
    public final View divider;
    public final MaterialCardView showCard;
    public final EpisodeRowBindingBase showItemSubtitle;
    public final Button showButton;
    public StreamInfo mPlaylist;
    public PlaylistQueue mShowItem;
    public ShowMediaEntryViewModel mShowState;
    /**
     * Only some of the constructor views are kept as fields. The title and divider views are
     * passed here for the layout.
     */
    public RecentShowsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        View bottomDivider, EpisodeRowBindingBase showItemTitle, View divider,
        MaterialCardView showCard, TextView recentShowTitle, EpisodeRowBindingBase showItemSubtitle,
        View topDivider, Button showButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.showItemTitle = showItemTitle;
        this.divider = divider;
        this.showCard = showCard;
        this.showItemSubtitle = showItemSubtitle;
        this.showButton = showButton;
    }
    public abstract void setPlayerState(HomeViewModel PlayerState);
    public abstract void setPlaylist(StreamInfo Playlist);
    public abstract void setShowItem(PlaylistQueue ShowItem);
    public abstract void setShowState(ShowMediaEntryViewModel ShowState);
}

/*
 * Binds one play item row to four variables: stream info, the queued Play, the PlayViewModel and
 * an expanded flag. Clicks on five views become calls and LiveData events on that view model. Each
 * setter stores its value, sets a dirty bit under the object lock, notifies the property change
 * and requests a rebind. executeBindings later snapshots and clears those bits and recomputes only
 * the view values whose bits are set. Stream info is also observed, and onFieldChange turns its
 * property changes into a dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.ref.WeakReference;

import org.tornenex.radio.databinding.ImageViewBindingAdapters;
import org.tornenex.radio.widget.SavedPlayImageButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import app.model.Play;
import app.viewmodel.Event;
import app.viewmodel.FlagState;
import app.viewmodel.PlayViewModel;

public class PlayItemBindingImpl extends MiniPlayerBinding implements ClickListener.Callback {

    /**
     * Places the three guidelines at slots 10 to 12 of the thirteen-element bindings array; the
     * other views fill slots 0 to 9, with slot 0 the root layout.
     */
    public static final SparseIntArray sViewIdIndex = new SparseIntArray();

    // bit 0x80 requests a full rebind
    public long mDirtyFlags = -1L;

    /**
     * Built once in the constructor and attached only on a full rebind. The number in each name
     * differs from the source id it reports: for example, mCallback5 reports id 3 and serves the
     * save button.
     */
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback2;

    static {
        sViewIdIndex.put(org.tornenex.android.R.id.playItemTopGuideline, 10);
        sViewIdIndex.put(org.tornenex.android.R.id.playItemStartGuideline, 11);
        sViewIdIndex.put(org.tornenex.android.R.id.playItemEndButtonGuideline, 12);
    }

    public PlayItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for thirteen slots, matching the indexes in sViewIdIndex and the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewIdIndex));
    }

    private PlayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that setStreamInfo registers
        // at index 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (Guideline) bindings[12]
            , (Guideline) bindings[11]
            , (Guideline) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[9]
            , (SavedPlayImageButton) bindings[7]
            , (ImageButton) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            );
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout.setTag(null);
        this.playPauseButton.setTag(null);
        this.purchaseButton.setTag(null);
        this.saveButton.setTag(null);
        this.shareButton.setTag(null);
        this.stationView.setTag(null);
        this.dateView.setTag(null);
        // Lets the library find this binding from the row's root view.
        root.setTag(org.tornenex.android.R.id.dataBinding, this);
        // listeners
        mCallback5 = new ClickListener(this, 3);
        mCallback3 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        // Called last, after the listeners exist, so the first executeBindings sees bit 0x80 and
        // attaches them.
        invalidateAll();
    }

    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        // Moves observer slot 0 to the new object, so property changes of the new stream info
        // reach onFieldChange and the old one stops reporting.
        updateRegistration(0, streamInfo);
        this.streamInfo = streamInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable maps to this setter.
        notifyPropertyChanged(17);
        requestRebind();
    }
    @Override
    public void setQueueItem(Play queueItem) {
        // Unlike stream info, the queue item is a plain field. Changes inside the Play object are
        // not observed and only show after this setter or invalidateAll runs again.
        this.queueItem = queueItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
    @Override
    public void setMediaState(PlayViewModel mediaState) {
        this.mediaState = mediaState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // mediaState
                PlayViewModel mediaState = this.mediaState;
                // queueItem
                Play queueItem = this.queueItem;
                // mediaState != null
                boolean mediaStateJavaLangObjectNull = (mediaState) != (null);
                if (mediaStateJavaLangObjectNull) {
                    ImageView imageView = this.imageView;
                    View transitionView = imageView;
                    TextView stationView = this.stationView;
                    // Air-break items and a null item post no event, so tapping such a row does
                    // nothing.
                    if (queueItem != null && queueItem.getType() != Play.PlayType.AIR_BREAK) {
                        // the image is the shared element unless it is hidden, then the track text
                        if (transitionView == null || imageView.getVisibility() != View.VISIBLE) {
                            transitionView = stationView;
                        }
                        // The weak reference keeps the posted event from holding the row's view
                        // alive; the reference is null only when no view was found.
                        WeakReference<View> reference = transitionView != null ? new WeakReference<>(transitionView) : null;
                        mediaState.viewRefs.postValue(new Event<>(new PlayViewModel.TrackWithView(queueItem, reference)));
                    }
                }
                break;
            }
            case 2: {
                // mediaState
                PlayViewModel mediaState = this.mediaState;
                // mediaState != null
                boolean mediaStateJavaLangObjectNull = (mediaState) != (null);
                if (mediaStateJavaLangObjectNull) {
                    // Source id 2 comes from the play/pause button and posts a new FlagState
                    // without looking at the queue item.
                    mediaState.loadingState.postValue(new FlagState());
                }
                break;
            }
            case 3: {
                // mediaState
                PlayViewModel mediaState = this.mediaState;
                // queueItem
                Play queueItem = this.queueItem;
                // mediaState != null
                boolean mediaStateJavaLangObjectNull = (mediaState) != (null);
                if (mediaStateJavaLangObjectNull) {
                    // The save button's handler passes the item even when it is null; only
                    // mediaState is checked.
                    mediaState.onSaveClicked(queueItem);
                }
                break;
            }
            case 4: {
                // mediaState
                PlayViewModel mediaState = this.mediaState;
                // queueItem
                Play queueItem = this.queueItem;
                // mediaState != null
                boolean mediaStateJavaLangObjectNull = (mediaState) != (null);
                if (mediaStateJavaLangObjectNull) {
                    // queueItem != null
                    boolean queueItemJavaLangObjectNull = (queueItem) != (null);
                    if (queueItemJavaLangObjectNull) {
                        // Source id 4 is the share button's listener; it posts the item on
                        // deleteEvents.
                        mediaState.deleteEvents.postValue(new Event<>(queueItem));
                    }
                }
                break;
            }
            case 5: {
                // mediaState
                PlayViewModel mediaState = this.mediaState;
                // queueItem
                Play queueItem = this.queueItem;
                // mediaState != null
                boolean mediaStateJavaLangObjectNull = (mediaState) != (null);
                if (mediaStateJavaLangObjectNull) {
                    // queueItem != null
                    boolean queueItemJavaLangObjectNull = (queueItem) != (null);
                    if (queueItemJavaLangObjectNull) {
                        // Source id 5 is the purchase button's listener; it posts the item on
                        // playEvents.
                        mediaState.playEvents.postValue(new Event<>(queueItem));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        // Bits up to 0x80 come from the setters and onFieldChange: 0x1 stream info replaced, 0x2
        // queue item, 0x4 expanded, 0x8 media state, 0x10 a stream info property, 0x80 everything.
        // Snapshotting and clearing them under the lock lets a setter running meanwhile queue a
        // fresh rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StreamInfo streamInfo = this.streamInfo;
        Play queueItem = this.queueItem;
        boolean expanded = this.expanded;
        // streamInfo.isPlaying && streamInfo.description.contentEquals("__LIVE__")
        boolean streamInfoIsPlayingStreamInfoDescriptionContentEqualsLIVE;
        // Recomputed only when stream info, one of its properties, or everything changed (mask
        // 0x91). For example, isPlaying true with description "__LIVE__" yields true, while a null
        // stream info yields false.
        if ((dirtyFlags & 0xf1L) != 0) {
            streamInfoIsPlayingStreamInfoDescriptionContentEqualsLIVE = (dirtyFlags & 0x91L) != 0
                    && streamInfo != null && streamInfo.isPlaying
                    && "__LIVE__".contentEquals(streamInfo.getDescription());
        } else {
            streamInfoIsPlayingStreamInfoDescriptionContentEqualsLIVE = false;
        }
        // Set by bit 0x2 or 0x80; every value derived from the queue item is recomputed together.
        long queueItemDirtyFlags = dirtyFlags & 0x82L;
        String queueItemName;
        String queueItemSubtitle;
        String queueItemHost;
        String purchaseContentDescription;
        String stationTransitionName;
        int saveVisibility;
        String imageTransitionName;
        String queueItemImageUri;
        String shareContentDescription;
        int purchaseVisibility;
        boolean queueItemHostNull;
        int nameVisibility;
        boolean queueItemIsHighlighted;
        long queueItemTime;
        int stationMaxLines;
        int queueItemSavedLevel;
        boolean highlightStation;
        if (queueItemDirtyFlags != 0) {
            boolean queueItemHasName;
            boolean queueItemShowPurchase;
            Play.PlayType queueItemType;
            long queueItemId;
            if (queueItem != null) {
                queueItemName = queueItem.getName();
                queueItemSubtitle = queueItem.getSubtitle();
                queueItemTime = queueItem.getTime();
                queueItemHost = queueItem.getHost();
                queueItemHasName = queueItem.hasName();
                queueItemImageUri = queueItem.getImageUri();
                queueItemType = queueItem.getType();
                queueItemId = queueItem.getId();
                queueItemIsHighlighted = queueItem.isHighlighted();
                queueItemSavedLevel = queueItem.isSaved() ? 1 : 0;
                queueItemShowPurchase = queueItem.showPurchase();
            } else {
                // A null item binds empty texts, a hidden title, an unsaved save icon and a hidden
                // purchase button instead of failing.
                queueItemTime = 0L;
                queueItemId = 0L;
                queueItemType = null;
                queueItemName = null;
                queueItemSubtitle = null;
                queueItemHost = null;
                queueItemImageUri = null;
                queueItemIsHighlighted = false;
                queueItemHasName = false;
                queueItemSavedLevel = 0;
                queueItemShowPurchase = false;
            }
            if (queueItemDirtyFlags != 0) {
                // Bits above 0x80 live only in this local copy and record which branch each
                // derived value took; later checks read them to decide what to load.
                if (queueItemHasName) {
                    dirtyFlags = dirtyFlags | 0x200L | 524288L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 262144L;
                }
            }
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= queueItemIsHighlighted ? 2097152L : 1048576L;
            }
            if ((dirtyFlags & 0x82L) != 0) {
                // 0x4000 (unsaved) or 0x8000 (saved) later decides which single save-button
                // description string is loaded, so the other is never fetched.
                if (queueItemSavedLevel != 0) {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                }
            }
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= queueItemShowPurchase ? 134217728L : 67108864L;
            }
            // These resource lookups run on every queue-item change, including a null item, where
            // the id becomes 0 and the host null.
            purchaseContentDescription = purchaseButton.getResources().getString(org.tornenex.android.R.string.purchase_content_desc, queueItemHost);
            shareContentDescription = shareButton.getResources().getString(org.tornenex.android.R.string.share_content_desc, queueItemHost);
            queueItemHostNull = queueItemHost == null;
            nameVisibility = queueItemHasName ? View.VISIBLE : View.GONE;
            // Without a title, the station text gets two lines instead of one.
            stationMaxLines = queueItemHasName ? 1 : 2;
            highlightStation = queueItemType == Play.PlayType.AIR_BREAK;
            // Both transition names embed the item id, so they differ per item id; a null item
            // yields id 0.
            stationTransitionName = stationView.getResources().getString(org.tornenex.android.R.string.transitionTrackItem, Long.valueOf(queueItemId));
            imageTransitionName = imageView.getResources().getString(org.tornenex.android.R.string.transitionImageItem, Long.valueOf(queueItemId));
            purchaseVisibility = queueItemShowPurchase ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= queueItemHostNull ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= highlightStation ? 2048L : 1024L;
            }
            // Computed before highlightStation is widened below, so only air-break items hide the
            // save button, while highlighted items keep it.
            saveVisibility = highlightStation ? View.GONE : View.VISIBLE;
        } else {
            // Placeholders only; every view write that reads them is gated on the same 0x82 mask.
            queueItemImageUri = null;
            queueItemName = null;
            queueItemSubtitle = null;
            imageTransitionName = null;
            shareContentDescription = null;
            queueItemHost = null;
            stationTransitionName = null;
            purchaseContentDescription = null;
            saveVisibility = 0;
            purchaseVisibility = 0;
            queueItemSavedLevel = 0;
            queueItemHostNull = false;
            nameVisibility = 0;
            queueItemIsHighlighted = false;
            stationMaxLines = 0;
            highlightStation = false;
            queueItemTime = 0L;
        }
        // Set by bits 0x4 or 0x80; only the play/pause button's visibility depends on expanded.
        long expandedDirtyFlags = dirtyFlags & 0x84L;
        // expanded ? View.VISIBLE : View.GONE
        int expandedPropVisibility;
        if (expandedDirtyFlags != 0) {
            if (expandedDirtyFlags != 0) {
                dirtyFlags |= expanded ? 131072L : 65536L;
            }
            expandedPropVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            expandedPropVisibility = 0;
        }
        String savePlayContentDescription;
        // Loaded only for an unsaved item, whose bit 0x4000 was set above.
        if ((dirtyFlags & 0x4000L) != 0) {
            savePlayContentDescription = saveButton.getResources().getString(org.tornenex.android.R.string.save_play_content_desc, queueItemHost);
        } else {
            savePlayContentDescription = null;
        }
        long stationDirtyFlags = dirtyFlags & 0x82L;
        String stationText;
        int stationTextColor;
        if (stationDirtyFlags != 0) {
            // A highlighted item gets the primary colour on its station text, just like an air
            // break.
            if (queueItemIsHighlighted) {
                highlightStation = true;
            }
            // Falls back to the generic station string when the item has no host.
            stationText = queueItemHostNull ? stationView.getResources().getString(org.tornenex.android.R.string.station) : queueItemHost;
            if (stationDirtyFlags != 0) {
                dirtyFlags |= highlightStation ? 8388608L : 4194304L;
            }
            stationTextColor = ViewDataBinding.getColorFromResource(stationView,
                    highlightStation ? org.tornenex.android.R.color.colorPrimary : android.R.color.primary_text_dark);
        } else {
            stationText = null;
            stationTextColor = 0;
        }
        String savedPlayContentDescription;
        // Loaded only for a saved item, whose bit 0x8000 was set above.
        if ((dirtyFlags & 0x8000L) != 0) {
            savedPlayContentDescription = saveButton.getResources().getString(org.tornenex.android.R.string.saved_play_content_desc, queueItemHost);
        } else {
            savedPlayContentDescription = null;
        }
        long bindDirtyFlags = 0x82L & dirtyFlags;
        // A saved item has level 1, so the saved description is used; with level 0 the unsaved one
        // is used, and only that one was loaded.
        String saveContentDescription = bindDirtyFlags != 0
                ? queueItemSavedLevel != 0 ? savedPlayContentDescription : savePlayContentDescription
                : null;
        if (bindDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, queueItemName);
            this.titleView.setVisibility(nameVisibility);
            ImageViewBindingAdapters.loadImage(this.imageView, queueItemImageUri, false);
            TextViewBindingAdapter.setText(this.subtitleView, queueItemSubtitle);
            View view = this.rootLayout;
            // Builds the row's spoken description as station, subtitle, name and date. For
            // example, host "Host", subtitle "Sub" and name "Name" give "Host,Sub, Name, "
            // followed by the described date, and a null part is left out with its comma. With a
            // null item the previous description stays.
            if (queueItem != null) {
                String subtitlePart = queueItem.getSubtitle() != null ? queueItem.getSubtitle() + ", " : "";
                String namePart = queueItem.getName() != null ? queueItem.getName() + ", " : "";
                view.setContentDescription(stationText + "," + subtitlePart + namePart
                        + DateTextUtils.describeDate(view.getContext(), queueItem.getTime()));
            }
            this.purchaseButton.setVisibility(purchaseVisibility);
            this.saveButton.setVisibility(saveVisibility);
            // Passes 1 for a saved item and 0 for an unsaved one as the button's image level.
            this.saveButton.setImageLevel(queueItemSavedLevel);
            this.stationView.setMaxLines(stationMaxLines);
            TextViewBindingAdapter.setText(this.stationView, stationText);
            this.stationView.setTextColor(stationTextColor);
            DateTextUtils.setDateText(this.dateView, queueItemTime);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription(queueItemName);
                this.purchaseButton.setContentDescription(purchaseContentDescription);
                this.saveButton.setContentDescription(saveContentDescription);
                this.shareButton.setContentDescription(shareContentDescription);
            }
            // setTransitionName exists only from API 21, hence its separate check.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.imageView.setTransitionName(imageTransitionName);
                this.stationView.setTransitionName(stationTransitionName);
            }
        }
        // Listeners never change after construction, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x80L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
            this.playPauseButton.setOnClickListener(mCallback2);
            this.purchaseButton.setOnClickListener(mCallback4);
            this.saveButton.setOnClickListener(mCallback5);
            this.shareButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.playPauseButton.setVisibility(expandedPropVisibility);
        }
        // The icon follows the live-playing flag computed at the top, on stream info or
        // full-rebind changes.
        if ((dirtyFlags & 0x91L) != 0) {
            ImageViewBindingAdapters.updateCircleOutlinePlayPauseIcon(this.playPauseButton,
                    streamInfoIsPlayingStreamInfoDescriptionContentEqualsLIVE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x80 is in every mask checked by executeBindings, so all
            // values are recomputed anyway.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only observer slot 0, which holds stream info, is ever registered.
        if (localFieldId != 0) {
            return false;
        }
        StreamInfo streamInfo = (StreamInfo) object;
        // Field id 0 sets bit 0x1, the same bit setStreamInfo sets, and ids 16, 22 and 13 set bit
        // 0x10. Any other id is ignored and returns false. Both bits fall in the 0x91 mask, so
        // either one recomputes the play/pause icon.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (fieldId == 16) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        } else if (fieldId == 22) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        } else {
            if (fieldId != 13) {
                return false;
            }
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids match those each setter passes to notifyPropertyChanged; any other id returns
        // false, so the caller knows the variable is not part of this layout.
        if (17 == variableId) {
            setStreamInfo((StreamInfo) variable);
        } else if (19 == variableId) {
            setQueueItem((Play) variable);
        } else if (20 == variableId) {
            setMediaState((PlayViewModel) variable);
        } else if (32 == variableId) {
            // Unboxes the value, so id 32 needs a non-null Boolean.
            setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

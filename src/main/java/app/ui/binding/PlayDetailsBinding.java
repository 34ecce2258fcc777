/*
 * Fills the play details views from a Play and sends clicks on the save, share and purchase
 * buttons to a PlayViewModel. Each setter records its change in mDirtyFlags under the binding's
 * lock and asks for a rebind. executeBindings takes and clears those bits. It then works out every
 * text, visibility and content description from the play item in one pass and writes them to the
 * views. Comments are turned into links, after links to a live performance page are rewritten into
 * a video search built from the subtitle. Click handlers read both fields at click time, so the
 * two variables may be set in either order.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.text.util.LinkifyCompat;
import androidx.core.util.PatternsCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import app.model.Play;
import app.viewmodel.Event;
import app.viewmodel.PlayViewModel;

import java.util.Calendar;
import java.util.regex.Matcher;

/**
 * Binds one Play to the details layout. The mDirtyFlags bits are: 0x1 play item changed, 0x2 view
 * model changed, 0x4 full rebind. Only 0x1 and 0x4 update views; the view model is read
 * when a button is clicked.
 */
public class PlayDetailsBinding extends PlayDetailsBaseBinding implements ClickListener.Callback {
  /**
   * These views sit at slots 10 to 13 of the array from mapBindings; the bound views take slots 0
   * to 9.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(org.tornenex.android.R.id.playDetailsStartGuideline, 10);
    sViewsWithIds.put(org.tornenex.android.R.id.playDetailsEndGuideline, 11);
    sViewsWithIds.put(org.tornenex.android.R.id.alwaysVisibleGroup, 12);
    sViewsWithIds.put(org.tornenex.android.R.id.commentHeader, 13);
  }
  /**
   * Every bit is set until the constructor's invalidateAll narrows the value to 0x4.
   */
  public long mDirtyFlags = -1L;
  @Nullable
  public final View.OnClickListener purchaseClickListener;
  @Nullable
  public final View.OnClickListener saveClickListener;
  @Nullable
  public final View.OnClickListener shareClickListener;

  public PlayDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array size of 14 covers slots 0 to 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }
  private PlayDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (Group) bindings[12]
        , (TextView) bindings[3]
        , (Group) bindings[1]
        , (TextView) bindings[13]
        , (TextView) bindings[9]
        , (ConstraintLayout) bindings[0]
        , (Guideline) bindings[11]
        , (Guideline) bindings[10]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        );
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.commentGroup.setTag(null);
    this.commentView.setTag(null);
    this.rootLayout.setTag(null);
    this.purchaseButton.setTag(null);
    this.releaseDateView.setTag(null);
    this.saveButton.setTag(null);
    this.shareButton.setTag(null);
    this.stationView.setTag(null);
    root.setTag(org.tornenex.android.R.id.dataBinding, this);
    // listeners
    this.purchaseClickListener = new ClickListener(this, 3);
    // Source ids pick the onClick case: 1 is save, 2 is share and 3 is purchase.
    this.saveClickListener = new ClickListener(this, 1);
    this.shareClickListener = new ClickListener(this, 2);
    // This sets bit 0x4, which makes executeBindings() attach the listeners assigned just above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops any pending 0x1 or 0x2. No update is lost, because the 0x5 mask
        // that drives the view updates includes 0x4.
        mDirtyFlags = 0x4L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setPlayItem(@Nullable Play playItem) {
    this.mPlayItem = playItem;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Uses id 19, the same id that setVariable uses for the play item.
    notifyPropertyChanged(19);
    requestRebind();
  }
  @Override
  public void setViewModel(@Nullable PlayViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // Only marks the change: no view depends on the view model, so executeBindings does not
        // read this bit.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(20);
    requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View view) {
    switch(sourceId) {
      case 1: {
        PlayViewModel viewModel = mViewModel;
        Play playItem = mPlayItem;

        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          // The play item is passed as it is, possibly null, while cases 2 and 3 skip a null play.
          viewModel.onSaveClicked(playItem);
        }
        break;
      }
      case 2: {
        PlayViewModel viewModel = mViewModel;
        Play playItem = mPlayItem;

        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          if (playItem != null) {
            // Posts a new Event holding the play on deleteEvents; nothing is posted when either
            // the view model or the play is null.
            viewModel.deleteEvents.postValue(new Event<>(playItem));
          }
        }
        break;
      }
      case 3: {
        PlayViewModel viewModel = mViewModel;
        Play playItem = mPlayItem;

        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          if (playItem != null) {
            // Posts a new Event holding the play on playEvents.
            viewModel.playEvents.postValue(new Event<>(playItem));
          }
        }
        break;
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and clearing under the lock means a setter running during this pass sets fresh
      // bits and gets its own rebind.
      mDirtyFlags = 0;
    }
    Play playItem = mPlayItem;
    String releaseYear = null;
    // This is nonzero for a play item change (0x1) or a full rebind (0x4). After the constructor
    // the value is 0x4 & 0x5 = 4, so the views are filled even if the play is null. After
    // setViewModel alone it is 0x2 & 0x5 = 0, so no view is touched.
    long playItemDirty = dirtyFlags & 0x5L;
    String playItemTitle;
    String playItemSubtitle;
    String playItemStation;
    boolean playItemIsSaved;
    String purchaseContentDesc;
    boolean stationMissing;
    String saveLabel;
    int purchaseVisibility;
    int commentGroupVisibility;
    int titleVisibility;
    int saveIconRes;
    String playItemReleaseLabel;
    String playItemComment;
    String shareContentDesc;
    long playItemReleaseTimestampLong;

    if (playItemDirty != 0) {
        Long playItemReleaseTimestamp;
        boolean playItemIsPurchasable;
        // A null play gives null strings, a 0 timestamp and false flags. As a result the title,
        // comment group and purchase button are hidden, and the station view shows its fallback
        // text.
        if (playItem != null) {
            playItemTitle = playItem.getTitle();
            playItemSubtitle = playItem.getSubtitle();
            playItemStation = playItem.getStation();
            playItemReleaseTimestamp = playItem.getReleaseTimestamp();
            playItemReleaseLabel = playItem.getReleaseLabel();
            playItemComment = playItem.getComment();
            playItemIsSaved = playItem.isSaved();
            playItemIsPurchasable = playItem.isPurchasable();
        } else {
            playItemTitle = null;
            playItemSubtitle = null;
            playItemStation = null;
            playItemReleaseTimestamp = null;
            playItemReleaseLabel = null;
            playItemComment = null;
            playItemIsPurchasable = false;
            playItemIsSaved = false;
        }
        if (playItemDirty != 0) {
            if (playItemIsSaved) {
                    // The bits from 0x8 up record which way each condition went in this local copy
                    // only. Of these, only 0x20 (not saved) and 0x40 (saved) are read later, to
                    // choose which save content description to build.
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if(playItemIsPurchasable) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        boolean playItemTitleNotNull = playItemTitle != null;
        purchaseContentDesc = purchaseButton.getResources().getString(org.tornenex.android.R.string.purchase_content_desc, playItemStation);
        shareContentDesc = shareButton.getResources().getString(org.tornenex.android.R.string.share_content_desc, playItemStation);
        stationMissing = playItemStation == null;
        // A null timestamp becomes 0, which the release date code below treats as having no date.
        playItemReleaseTimestampLong = playItemReleaseTimestamp == null ? 0L : playItemReleaseTimestamp.longValue();
        boolean playItemCommentNotNull = playItemComment != null;
        // A saved play gets the filled icon and the saved label; any other play gets the border
        // icon and the save label.
        saveIconRes = playItemIsSaved ? org.tornenex.android.R.drawable.ic_favorite_24dp : org.tornenex.android.R.drawable.ic_favorite_border_24dp;
        saveLabel = saveButton.getResources().getString(playItemIsSaved ? org.tornenex.android.R.string.saved_play : org.tornenex.android.R.string.save_play);
        purchaseVisibility = playItemIsPurchasable ? View.VISIBLE : View.GONE;
        if((dirtyFlags & 0x5L) != 0) {
            if(playItemTitleNotNull) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(stationMissing) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(playItemCommentNotNull) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        commentGroupVisibility = playItemCommentNotNull ? View.VISIBLE : View.GONE;
        titleVisibility = playItemTitleNotNull ? View.VISIBLE : View.GONE;
    } else {
        // These defaults only fill the locals; no view is written when the 0x5 bits are clear.
        playItemReleaseTimestampLong = 0L;
        playItemTitle = null;
        playItemSubtitle = null;
        purchaseContentDesc = null;
        shareContentDesc = null;
        playItemReleaseLabel = null;
        saveLabel = null;
        playItemComment = null;
        playItemStation = null;
        saveIconRes = 0;
        stationMissing = false;
        playItemIsSaved = false;
        titleVisibility = 0;
        purchaseVisibility = 0;
        commentGroupVisibility = 0;
    }
    String saveContentDesc;
    // Built only when the play is not saved, from save_play_content_desc with the station.
    if ((dirtyFlags & 0x20L) != 0) {
        saveContentDesc = saveButton.getResources().getString(org.tornenex.android.R.string.save_play_content_desc, playItemStation);
    } else {
        saveContentDesc = null;
    }
    long bindDirty = 0x5L & dirtyFlags;
    // When the station is null, the station view shows the R.string.station text; otherwise it
    // shows the station itself.
    String stationText = bindDirty != 0 ? stationMissing ? stationView.getResources().getString(org.tornenex.android.R.string.station) : playItemStation : null;
    String saveButtonContentDesc;
    if ((dirtyFlags & 0x40L) != 0) {
        saveButtonContentDesc = saveButton.getResources().getString(org.tornenex.android.R.string.saved_play_content_desc, playItemStation);
    } else {
        saveButtonContentDesc = null;
    }
    // A saved play keeps the saved description built just above; any other play uses the save
    // description. For example, with isSaved false, 0x20 is set and 0x40 is not, so the null value
    // here is replaced by saveContentDesc.
    if (bindDirty != 0) {
        if (!playItemIsSaved) {
            saveButtonContentDesc = saveContentDesc;
        }
    } else {
        saveButtonContentDesc = null;
    }
    if (bindDirty != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, playItemTitle);
        this.titleView.setVisibility(titleVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, playItemSubtitle);
        this.commentGroup.setVisibility(commentGroupVisibility);
        TextView commentTextView = this.commentView;
        // The comment text and description are set only for a non-empty comment, so in other cases
        // commentView keeps what it had.
        if (!TextUtils.isEmpty(playItemComment)) {
            Context context = commentTextView.getContext();
            // The rewrite needs a non-empty subtitle, because the search query is built from it.
            if (!TextUtils.isEmpty(playItemSubtitle)) {
                // Live performance links are replaced by a video search for the subtitle
                Matcher matcher = PatternsCompat.WEB_URL.matcher(playItemComment);
                String replacedComment = playItemComment;
                String searchQuery = null;
                // Each match is checked, and the query is built once, on the first matching link.
                // For a subtitle "Blue Moon", replacing spaces gives "Blue+Moon", and Uri.encode
                // turns that into "Blue%2BMoon".
                while (matcher.find()) {
                    String url = playItemComment.substring(matcher.start(), matcher.end());
                    if (url.contains("station.example/live/liveperformance.aspx")) {
                        if (searchQuery == null) {
                            searchQuery = Uri.encode(playItemSubtitle.replace(' ', '+'));
                        }
                        // String.replace rewrites every copy of this link text at once, so a link
                        // that appears more than once ends up the same at each place.
                        replacedComment = replacedComment.replace(url, "https://www.youtube.com/results?q=STATION%2B" + searchQuery);
                    }
                }
                playItemComment = replacedComment;
            }
            // The text shown and the content description both use the rewritten comment.
            SpannableString spannable = new SpannableString(playItemComment);
            // Before API 28 LinkifyCompat gathers the links itself and keeps the longer of two
            // overlapping links.
            LinkifyCompat.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            commentTextView.setText(spannable, TextView.BufferType.SPANNABLE);
            commentTextView.setContentDescription(context.getString(org.tornenex.android.R.string.comments_content_desc, playItemComment));
        }
        this.purchaseButton.setVisibility(purchaseVisibility);
        TextView releaseTextView = this.releaseDateView;
        boolean isEmptyReleaseLabel = TextUtils.isEmpty(playItemReleaseLabel);
        int releaseDateVisibility;
        // The release view is hidden only when the label is empty and the timestamp is 0.
        if (isEmptyReleaseLabel && playItemReleaseTimestampLong == 0) {
            releaseDateVisibility = View.GONE;
        } else {
            releaseDateVisibility = View.VISIBLE;
        }
        releaseTextView.setVisibility(releaseDateVisibility);
        if (releaseDateVisibility != View.GONE) {
            if (playItemReleaseTimestampLong != 0) {
                // The year comes from a Calendar in the default time zone and locale. With a
                // label, both the year and the label go into R.string.releaseDate. Without a label
                // only the year is shown, and with a 0 timestamp only the label.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(playItemReleaseTimestampLong);
                releaseYear = Integer.toString(calendar.get(Calendar.YEAR));
            }
            if (isEmptyReleaseLabel) {
                releaseTextView.setText(releaseYear);
            } else if (releaseYear == null) {
                releaseTextView.setText(playItemReleaseLabel);
            } else {
                releaseTextView.setText(releaseTextView.getContext().getString(org.tornenex.android.R.string.releaseDate, releaseYear, playItemReleaseLabel));
            }
        }
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, saveLabel);
        TextView saveTextView = this.saveButton;
        Drawable saveIcon = AppCompatResources.getDrawable(saveTextView.getContext(), saveIconRes);
        Drawable[] compoundDrawables = saveTextView.getCompoundDrawables();
        // getCompoundDrawables returns start, top, end and bottom. Only the top slot is replaced
        // by the icon; the other three are kept.
        saveTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], saveIcon, compoundDrawables[2],
                compoundDrawables[3]);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationView, stationText);
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.purchaseButton.setContentDescription(purchaseContentDesc);
                this.saveButton.setContentDescription(saveButtonContentDesc);
                this.shareButton.setContentDescription(shareContentDesc);
        }
    }
    // Listeners are attached only on a full rebind (0x4), set by the constructor's invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {
        this.purchaseButton.setOnClickListener(this.purchaseClickListener);
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.shareButton.setOnClickListener(this.shareClickListener);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // The ids 19 and 20 match the ones the setters pass to notifyPropertyChanged; any other id
    // returns false.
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

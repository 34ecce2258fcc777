/*
 * Binds the now-playing bar to a StreamInfo and a NowPlayingFragment. setStreamInfo registers the
 * object as local field 0, so both a new instance and property notifications from the current one
 * become dirty bits in mDirtyFlags. executeBindings then reads only the StreamInfo fields whose
 * masks are set and pushes them to the image, the texts, the play/pause icon and the show text's
 * visibility. setFragment only stores the fragment, which onClick reads when the bar or the
 * play/pause button is pressed.
 */
package app.ui.binding;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.databinding.ImageViewBindingAdapters;
import org.tornenex.radio.fragment.NowPlayingFragment;

public class NowPlayingBindingImpl extends NowPlayingBinding implements callback.ClickListener.Callback {

  // variables
  public long mDirtyFlags = -1L;
  // listeners
  public final View.OnClickListener mCallback6;
  public final View.OnClickListener mCallback5;

  public NowPlayingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // No id map is passed, so all 6 slots are tagged views, and the constructor clears each of
    // those tags below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }
  private NowPlayingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The count 1 reserves local field 0 for the StreamInfo registered in setStreamInfo.
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (ImageButton) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    this.imageView.setTag(null);
    this.titleText.setTag(null);
    this.controlsLayout.setTag(null);
    this.playPauseButton.setTag(null);
    this.stationText.setTag(null);
    this.showText.setTag(null);
    root.setTag(org.tornenex.android.R.id.dataBinding, this);
    // listeners
    mCallback6 = new callback.ClickListener(this, 1);
    mCallback5 = new callback.ClickListener(this, 2);
    // Replaces the initial all-ones value of mDirtyFlags with 0x200 and schedules the first full
    // pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x200 is in every mask, so it forces a full rebind, including the listeners.
        mDirtyFlags = 0x200L;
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
  public void setFragment(NowPlayingFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // The fragment is read only at click time, so bit 0x2 is left out of the 0x3fd binding mask.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  public void setStreamInfo(StreamInfo StreamInfo) {
    // Registering before the field is stored moves the change listener from the previous
    // StreamInfo to this one, or removes it for null, so an old object no longer marks views
    // dirty; bit 0x1 is in every view mask, so a new instance refreshes all shown fields.
    updateRegistration(0, StreamInfo);
    this.mStreamInfo = StreamInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStreamInfo((StreamInfo) object, fieldId);
    }
    return false;
  }
  // maps the changed StreamInfo property id to the dirty flags of the views using it
  private boolean onChangeStreamInfo(StreamInfo StreamInfo, int fieldId) {
    // Id 0 is the whole-object notification that BaseObservable.notifyChange sends, for example
    // from StreamInfo.copyFrom; it sets 0x1 and so redoes every view.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 10) {
      synchronized(this) {
          // Each of these ids sets a bit found in just one view mask: 0x4 feeds the image (0x205),
          // 0x8 the station text (0x209) and 0x10 the title text (0x211).
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 37) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 36) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 34) {
      // Ids 18 and 34 both set 0x20, so either one redoes the show text and its visibility
      // together.
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 22) {
      synchronized(this) {
          // 0x60 covers both 0x20 and 0x40, so id 22 refreshes the show text and the play/pause
          // icon in one pass.
          mDirtyFlags |= 0x60L;
      }
      return true;
    }
    else if (fieldId == 23) {
      synchronized(this) {
          // 0x40 is only in mask 0x241, so id 23 touches just the play/pause icon.
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    // Unknown ids return false, and the base class requests no rebind for them.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the same lock the setters use, so bits set while this pass runs
    // schedule another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.CharSequence streamInfoArtist = null;
    boolean streamInfoArtistJavaLangObjectNull = false;
    boolean streamInfoIsPlaying = false;
    java.lang.CharSequence streamInfoTitle = null;
    boolean streamInfoTitleJavaLangObjectNull = false;
    java.lang.CharSequence streamInfoShowNameStreamInfoStation = null;
    boolean streamInfoShowNameStreamInfoStationJavaLangObjectNull = false;
    int streamInfoShowVisibilityInt4VISIBLE = 0;
    Uri streamInfoImageUri = null;
    // Read once into a local so that every field below comes from the same object.
    StreamInfo streamInfo = mStreamInfo;

    // With only 0x2 dirty (from setFragment), the pass skips this block and every view branch
    // below.
    if ((dirtyFlags & 0x3fdL) != 0) {



        // When streamInfo is null, artist stays null here and the liveStream string is used
        // further down.
        if ((dirtyFlags & 0x211L) != 0) {
            if(streamInfo != null) {
                // read streamInfo.artist
                streamInfoArtist = streamInfo.artist;
            }


            // read streamInfo.artist == null
            streamInfoArtistJavaLangObjectNull = (streamInfoArtist) == (null);
            if((dirtyFlags & 0x211L) != 0) {
                if(streamInfoArtistJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // With no StreamInfo, the icon adapter receives false.
        if((dirtyFlags & 0x241L) != 0) {
            if(streamInfo != null) {
                // read streamInfo.isPlaying
                streamInfoIsPlaying = streamInfo.isPlaying;
            }
        }
        if ((dirtyFlags & 0x209L) != 0) {

            if (streamInfo != null) {
                // read streamInfo.title
                streamInfoTitle = streamInfo.title;
            }


            // read streamInfo.title == null
            streamInfoTitleJavaLangObjectNull = (streamInfoTitle) == (null);
            if((dirtyFlags & 0x209L) != 0) {
                if(streamInfoTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Example: show "" with station "S" picks "S" and keeps the text visible; show and station
        // both null leave null, so the text is cleared and set to GONE.
        if ((dirtyFlags & 0x221L) != 0) {

            if (streamInfo != null) {
                // read TextUtils.isEmpty(streamInfo.show) ? streamInfo.station : streamInfo.show
                streamInfoShowNameStreamInfoStation = TextUtils.isEmpty(streamInfo.show) ? streamInfo.station : streamInfo.show;
            }


            // read (TextUtils.isEmpty(streamInfo.show) ? streamInfo.station : streamInfo.show) != null
            streamInfoShowNameStreamInfoStationJavaLangObjectNull = (streamInfoShowNameStreamInfoStation) != (null);
            if((dirtyFlags & 0x221L) != 0) {
                if(streamInfoShowNameStreamInfoStationJavaLangObjectNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // the show text is hidden when there is neither a show nor a station
            streamInfoShowVisibilityInt4VISIBLE = ((streamInfoShowNameStreamInfoStationJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }
        if((dirtyFlags & 0x205L) != 0) {
            if(streamInfo != null) {
                // read streamInfo.imageUri
                streamInfoImageUri = streamInfo.imageUri;
            }
        }
    }

    // Fallbacks come after the reads, so a null title, including the case of no StreamInfo at all,
    // shows the station string in stationText.
    if ((dirtyFlags & 0x209L) != 0) {

            if(streamInfoTitleJavaLangObjectNull) {
                // read stationText.getResources().getString(R.string.station)
                streamInfoTitle = stationText.getResources().getString(org.tornenex.android.R.string.station);
            }
    }
    // Likewise, a null artist puts the liveStream string into titleText.
    if ((dirtyFlags & 0x211L) != 0) {

            if(streamInfoArtistJavaLangObjectNull) {
                // read titleText.getResources().getString(R.string.liveStream)
                streamInfoArtist = titleText.getResources().getString(org.tornenex.android.R.string.liveStream);
            }
    }
    // The image adapter receives null when there is no StreamInfo or no image Uri.
    if ((dirtyFlags & 0x205L) != 0) {

        ImageViewBindingAdapters.loadImage(this.imageView, streamInfoImageUri);
    }
    if ((dirtyFlags & 0x211L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, streamInfoArtist);
    }
    // Listeners are set only on full invalidation; they read mFragment and mStreamInfo at click
    // time.
    if ((dirtyFlags & 0x200L) != 0) {

        this.controlsLayout.setOnClickListener(mCallback6);
        this.playPauseButton.setOnClickListener(mCallback5);
    }
    if ((dirtyFlags & 0x241L) != 0) {

        ImageViewBindingAdapters.updateStandardPlayPauseIcon(this.playPauseButton, streamInfoIsPlaying);
    }
    if ((dirtyFlags & 0x209L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationText, streamInfoTitle);
    }
    // Text and visibility share mask 0x221, so they always change together.
    if((dirtyFlags & 0x221L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showText, streamInfoShowNameStreamInfoStation);
        this.showText.setVisibility(streamInfoShowVisibilityInt4VISIBLE);
    }
  }
  // callback impls
  @Override
  public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;
    // fragment
    NowPlayingFragment fragment = mFragment;
    // streamInfo
    StreamInfo streamInfo = mStreamInfo;



    // Both cases need a fragment, so a click does nothing until one is set; case 1 passes the
    // current mStreamInfo, which may be null.
    switch(callbackArg_0) {
      case 1: {
        // fragment != null
        fragmentJavaLangObjectNull = (fragment) != (null);
        // fragment != null
        if (fragmentJavaLangObjectNull) {




            fragment.openExpandedPlayer(streamInfo);
        }
        break;
      }
      case 2: {
        // fragment != null
        fragmentJavaLangObjectNull = (fragment) != (null);
        // fragment != null
        if (fragmentJavaLangObjectNull) {




            fragment.onPlayPauseClick();
        }
        break;
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 1 and 17 match the ids the setters report; any other id returns false and changes
    // nothing.
    if (1 == variableId) {
      setFragment((NowPlayingFragment) variable);
    } else if (17 == variableId) {
      setStreamInfo((StreamInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}

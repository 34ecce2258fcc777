/*
 * Binds the about screen by turning three variables (license, version, handler) and one observed
 * ObservableBoolean into dirty bits in mDirtyFlags, which executeBindings later applies only to
 * the views whose masks those bits touch. Each setter stores its value, sets its bit under the
 * object lock, reports its property id and asks for a rebind. onFieldChange sets bit 0x1 when
 * license.canResolve changes. Four click listeners share onClick, which picks its action from the
 * number each listener was built with.
 */
package app.ui.binding;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.activity.AboutActivity;
import org.tornenex.radio.activity.OpenSourceLicenseActivity;

public class AboutActivityBindingImpl extends AboutActivityBinding implements callback.ClickListener.Callback {

  /**
   * Maps the ids of views that are found by id to their slots in the array mapBindings returns;
   * the other slots, 0 to 5, hold the views whose tags the constructor clears after mapping.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(org.tornenex.android.R.id.toolbar, 6);
    sViewsWithIds.put(org.tornenex.android.R.id.aboutContent, 7);
    sViewsWithIds.put(org.tornenex.android.R.id.createdBy, 8);
  }
  // variables
  public long mDirtyFlags = -1L;
  // OnClickListener
  public final View.OnClickListener mCallback1;
  public final View.OnClickListener mCallback3;
  public final View.OnClickListener mCallback4;
  public final View.OnClickListener mCallback2;

  public AboutActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the layout under root and fills an array of 9 slots, which the private
    // constructor casts to each view type by slot index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  private AboutActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields; slot 0 is the one executeBindings registers
    // for license.canResolve.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[7]
        , (CoordinatorLayout) bindings[0]
        , (TextView) bindings[8]
        , (Button) bindings[5]
        , (Button) bindings[3]
        , (Button) bindings[4]
        , (Button) bindings[2]
        , (Toolbar) bindings[6]
        , (TextView) bindings[1]
        );
    // These tags were only needed by mapBindings to locate the views, so they are cleared once the
    // views are held in fields.
    this.rootLayout.setTag(null);
    this.emailButton.setTag(null);
    this.websiteButton.setTag(null);
    this.licenseButton.setTag(null);
    this.liveButton.setTag(null);
    this.versionText.setTag(null);
    // Tagging the root with this binding lets the binding be looked up from the root view later.
    root.setTag(org.tornenex.android.R.id.dataBinding, this);
    // listeners
    mCallback1 = new callback.ClickListener(this, 2);
    // The numbers pick the case in onClick. 1 opens the LIVE link (liveButton), 2 opens the
    // WEBSITE link (websiteButton), 3 opens the licence screen (licenseButton), and 4 sends the
    // help email (emailButton).
    mCallback3 = new callback.ClickListener(this, 4);
    mCallback4 = new callback.ClickListener(this, 1);
    mCallback2 = new callback.ClickListener(this, 3);
    // Replaces the initial all-ones flags with 0x10 and schedules the first pass, which sets
    // listeners, email visibility and version text together.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 is in every mask, so the next pass redoes every binding, including the
        // click listeners.
        mDirtyFlags = 0x10L;
    }
    // requestRebind schedules executeBindings rather than running it, so several setter calls in a
    // row are applied in one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any change has not yet been applied by executeBindings().
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Bit 0x8 is in mask 0x19, so a new launcher recomputes the email button visibility; the click
   * listener reads mLicense at click time and needs no rebind for that.
   */
  @Override
  public void setLicense(EmailIntentLauncher License) {
    this.mLicense = License;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(7);
    requestRebind();
  }

  /**
   * Bit 0x2 is only in mask 0x12, so a new version redoes just the version text.
   */
  @Override
  public void setVersion(String Version) {
    this.mVersion = Version;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(38);
    requestRebind();
  }

  @Override
  public void setHandler(AboutActivity.ClickHandler Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      // handler is read only at click time, so bit 0x4 triggers no view update.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }

  /**
   * Local field 0 is the license.canResolve ObservableBoolean registered in executeBindings;
   * returning true tells the base class that the change needs a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLicenseCanResolve((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only property id 0 counts as a change of the boolean's value; it sets 0x1, which is in mask
   * 0x19 and so refreshes the emailButton visibility.
   */
  private boolean onChangeLicenseCanResolve(androidx.databinding.ObservableBoolean LicenseCanResolve, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setter that runs during this pass sets
    // fresh bits and gets its own pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String versionJavaLangStringVersion = null;
    EmailIntentLauncher license = mLicense;
    java.lang.String version = mVersion;

    int emailButtonVisibility = 0;
    boolean licenseCanResolve = false;
    androidx.databinding.ObservableBoolean licenseCanResolve1 = null;

    // Mask 0x19 joins the observed boolean (0x1), the license variable (0x8) and full invalidation
    // (0x10).
    if ((dirtyFlags & 0x19L) != 0) {



        if (license != null) {
          // read license.canResolve
          licenseCanResolve1 = license.canResolve;
        }
        // Registering on every such pass moves the listener to the current license's boolean, or
        // drops it when license is null, so a replaced launcher stops driving the button.
        updateRegistration(0, licenseCanResolve1);


        if (licenseCanResolve1 != null) {
          // read license.canResolve.get()
          licenseCanResolve = licenseCanResolve1.get();
        }
        if((dirtyFlags & 0x19L) != 0) {
          // emailButton is GONE when license or license.canResolve is null, or when its value is false.
          if(licenseCanResolve) {
                dirtyFlags |= 0x40L;
          }
          else {
                dirtyFlags |= 0x20L;
          }
        }


        // read license.canResolve.get() ? View.VISIBLE : View.GONE
        emailButtonVisibility = ((licenseCanResolve) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Example: setVersion("2.1") sets only 0x2, so this branch formats the version string and the
    // matching branch below puts it on versionText, while emailButton is left untouched.
    if ((dirtyFlags & 0x12L) != 0) {

        // read versionText.getResources().getString(R.string.version, version)
        versionJavaLangStringVersion = this.versionText.getResources().getString(org.tornenex.android.R.string.version, version);
    }
    // Listeners are attached only when 0x10 is set, that is after invalidateAll, because they read
    // the variables at click time.
    if ((dirtyFlags & 0x10L) != 0) {

      this.emailButton.setOnClickListener(mCallback3);
      this.websiteButton.setOnClickListener(mCallback1);
      this.licenseButton.setOnClickListener(mCallback2);
      this.liveButton.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      this.emailButton.setVisibility(emailButtonVisibility);
    }
    if ((dirtyFlags & 0x12L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, versionJavaLangStringVersion);
    }
  }
  // callback impls
  @Override
  public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
    // handler
    AboutActivity.ClickHandler handler = mHandler;
    // license
    EmailIntentLauncher license = mLicense;
    // handler != null
    boolean handlerJavaLangObjectNull = false;



    // handler and license are read when the click happens, so setting them after the views are
    // bound takes effect with no rebind; any case whose object is still null does nothing.
    switch(callbackArg_0) {
      case 1: {
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // handler != null
        if (handlerJavaLangObjectNull) {




            handler.activity.openLink(web.Link.LIVE);
        }
        break;
      }
      case 2: {
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // handler != null
        if (handlerJavaLangObjectNull) {




            handler.activity.openLink(web.Link.WEBSITE);
        }
        break;
      }
      case 3: {
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // handler != null
        if (handlerJavaLangObjectNull) {




            Activity activity = handler.activity;
            activity.startActivity(new Intent(activity, OpenSourceLicenseActivity.class));
        }
        break;
      }
      // This case checks license rather than handler, so the email button works even when no
      // handler was set.
      case 4: {
        // license != null
        boolean licenseJavaLangObjectNull = (license) != (null);
        // license != null
        if (licenseJavaLangObjectNull) {




            // The launcher receives the clicked view's context and null as its second argument.
            license.launch(callbackArg_1.getContext(), null);
        }
        break;
      }
    }
  }

  /**
   * Ids 7, 38 and 1 match the ids the setters report through notifyPropertyChanged; any other id
   * returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (7 == variableId) {
      setLicense((EmailIntentLauncher) variable);
    } else if (38 == variableId) {
      setVersion((String) variable);
    } else if (1 == variableId) {
      setHandler((AboutActivity.ClickHandler) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}

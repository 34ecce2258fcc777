/*
 * Holds the about screen's views that the binding keeps, plus the three variables that feed them,
 * and leaves to a subclass such as AboutActivityBindingImpl how each setter stores its value and
 * schedules a rebind. The constructor receives every view already found in the layout. It keeps
 * only the ones exposed as fields and passes the binding component, root and observed-field count
 * on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.activity.AboutActivity;

public abstract class AboutActivityBinding extends ViewDataBinding {
  public final Button liveButton;

  public final Button licenseButton;

  public final Button emailButton;

  public final CoordinatorLayout rootLayout;

  public final Button websiteButton;

  public final TextView versionText;

  public final Toolbar toolbar;

  /**
   * Source of the email action and of the canResolve flag that decides whether emailButton is
   * shown.
   */
  public EmailIntentLauncher mLicense;

  /**
   * Substituted into the version string shown in versionText.
   */
  public String mVersion;

  public AboutActivity.ClickHandler mHandler;

  public AboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aboutContent, CoordinatorLayout rootLayout, TextView createdBy,
      Button emailButton, Button websiteButton, Button licenseButton, Button liveButton,
      Toolbar toolbar, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.emailButton = emailButton;
    this.websiteButton = websiteButton;
    this.licenseButton = licenseButton;
    this.liveButton = liveButton;
    this.toolbar = toolbar;
    this.versionText = versionText;
  }

  public abstract void setLicense(EmailIntentLauncher license);

  public abstract void setVersion(String version);

  public abstract void setHandler(AboutActivity.ClickHandler handler);
}

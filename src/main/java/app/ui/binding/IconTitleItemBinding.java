/*
 * Holds the icon, title and subtitle views of an icon-and-title row, plus its root
 * ConstraintLayout, for code that fills them. The two guidelines are passed to the constructor but
 * not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.widget.CheckableImageView;

public abstract class IconTitleItemBinding extends ViewDataBinding {
    /**
     * Set once by the constructor. The binding itself sets no values on these views.
     */
    public final CheckableImageView icon;
    public final TextView subtitle;
    public final TextView title;
    public final ConstraintLayout rootLayout;
    public IconTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckableImageView icon, TextView subtitle, Guideline textEndGuideline,
        Guideline textStartGuideline, TextView title, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
        this.rootLayout = rootLayout;
    }
}

/*
 * An image button whose icon is tinted with the theme's primary text color. The color is resolved
 * once, when the button is constructed.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import theme.ThemeColors;

public class TintedImageButton extends AppCompatImageButton {

    public TintedImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        ColorStateList tintList = ThemeColors.resolveColorStateList(getContext(), android.R.attr.textColorPrimary);
        setImageTintList(tintList);
    }
}

/*
 * An image button that holds a border favorite icon and a filled favorite icon in one level list,
 * tinted with the theme's primary text color. Level 0 shows the border icon and level 1 the filled
 * one, so callers pick the look by setting the image level.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.appcompat.content.res.AppCompatResources;

import org.tornenex.android.R;

import theme.ThemeColors;

public class SavedPlayImageButton extends AppCompatImageButton {

    public SavedPlayImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final Context uiContext = getContext();
        final Drawable notSelected = AppCompatResources.getDrawable(uiContext, R.drawable.ic_favorite_border_24dp);
        final Drawable selected = AppCompatResources.getDrawable(uiContext, R.drawable.ic_favorite_24dp);
        // Throws at construction instead of showing an empty button if either icon cannot be
        // loaded.
        if (notSelected == null || selected == null) {
            throw new IllegalStateException("Unable to inflate drawables");
        }
        ColorStateList tintList = ThemeColors.resolveColorStateList(getContext(), android.R.attr.textColorPrimary);
        LevelListDrawable levels = new LevelListDrawable();
        // A tint on the level list container reaches whichever child is current, so both icons
        // share the same color.
        levels.setTintList(tintList);
        levels.addLevel(0, 0, notSelected);
        levels.addLevel(1, 1, selected);
        setImageDrawable(levels);
    }
}

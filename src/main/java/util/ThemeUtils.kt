package util

import android.content.Context
import android.content.res.ColorStateList
import theme.ThemeColors

object ThemeUtils {
    /** The colour list a theme attribute (such as textColorPrimary) resolves to. */
    fun getColorStateList(context: Context, attr: Int): ColorStateList =
        ThemeColors.resolveColorStateList(context, attr)
}

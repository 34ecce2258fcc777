/*
 * Chooses a swatch that white text can sit on and that covers at most the given share of the
 * image; null when none qualifies, so fetchPalette falls back to bestPotentialSwatch.
 */
package app.repository

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette

internal fun findSwatch(
    swatches: List<Palette.Swatch?>,
    percentage: Int
): Palette.Swatch? {
    var bestSwatch: Palette.Swatch? = null
    var score = 0.0f
    var bestSat = 0.0f
    for (swatch in swatches) {
        // Population share in percent, out of 15625 (125 x 125)
        if (swatch != null && swatch.population * 100 / 15625 <= percentage &&
            ColorUtils.calculateContrast(Color.WHITE, swatch.rgb) >= 4.5
        ) {
            val hsl = swatch.hsl
            // Saturation counts fully and lightness by half, so saturation 0.6 with lightness 0.4
            // scores 0.8.
            val tmpScore = hsl[1] + hsl[2] * .5f
            if ((score < tmpScore) || (score == tmpScore && bestSat < hsl[1])) {
                bestSat = hsl[1]
                score = tmpScore
                bestSwatch = swatch
            }
        }
    }
    return bestSwatch
}

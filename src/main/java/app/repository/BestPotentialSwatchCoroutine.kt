package app.repository

import androidx.palette.graphics.Palette

/**
 * Picks the most saturated swatch, preferring the darker one on equal saturation,
 * and falls back to the first swatch.
 */
internal fun bestPotentialSwatch(swatches: List<Palette.Swatch>): Palette.Swatch =
    swatches.fold<Palette.Swatch, Palette.Swatch?>(null) { best, current ->
        val hsl = current.hsl
        val saturation = hsl[1]
        val brightness = hsl[2]
        // Each swatch replaces the best when it is more saturated, or equally saturated but
        // darker.
        if ((best == null) || (best.hsl[1] < saturation) ||
            (best.hsl[1] == saturation && best.hsl[2] > brightness)
        ) {
            // An empty list reaches swatches.first(), which throws NoSuchElementException.
            current
        } else {
            best
        }
    } ?: swatches.first()

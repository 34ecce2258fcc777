/*
 * Exposes a Java-callable static comparator ordering shows by descending airDate.
 */
package app.repository

import org.tornenex.radio.db.entity.Show

object ShowComparators {

    /** Newest show first. */
    @JvmStatic
    fun getCompareByShowDate(): Comparator<Show> = compareByDescending { it.airDate }
}

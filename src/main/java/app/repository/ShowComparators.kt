package app.repository

object ShowComparators {

    /** Newest show first. */
    @JvmStatic
    fun getCompareByShowDate(): Comparator<ShowEntity> = compareByDescending { it.airDate }
}

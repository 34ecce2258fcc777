package app.repository

object FileComparators {

    /** Newest show first. */
    @JvmStatic
    fun getCompareByShowDate(): Comparator<ShowEntity> = compareByDescending { it.airDate }
}

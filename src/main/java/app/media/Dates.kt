package app.media

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date helpers: the radio API's timestamp format (ISO 8601 with offset, written in UTC) and the
 * app's day and hour boundaries (local time).
 */
object Dates {

    /** How far back the show archive and the date picker reach by default. */
    const val DEFAULT_RANGE_MILLIS = 14L * 24 * 60 * 60 * 1000

    /** The first day of the week where the app runs. */
    @JvmField
    val FIRST_DAY = Calendar.getInstance().firstDayOfWeek

    private fun timestampFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun formatTimestamp(time: Long): String = timestampFormat().format(Date(time))

    @JvmStatic
    fun parseTimestamp(timestamp: String): Date = timestampFormat().parse(timestamp)!!

    /** Where fetches start when nothing was fetched before. */
    @JvmStatic
    fun defaultStartTime(): Long = System.currentTimeMillis() - DEFAULT_RANGE_MILLIS

    @JvmStatic
    fun today(): Long = startOfDay(System.currentTimeMillis())

    @JvmStatic
    fun startOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    @JvmStatic
    fun roundToHour(time: Long): Long = time - time % TimeUnit.HOURS.toMillis(1)
}

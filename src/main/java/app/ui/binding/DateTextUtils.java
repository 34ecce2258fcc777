/*
 * Formats epoch-millisecond times in two forms: short text for a TextView and a longer content
 * description. Both show only the time for today, and time plus date for other days. Each
 * DateFormat is built once per thread, from the first Context passed on that thread, kept in a
 * ThreadLocal and reused. This is because java.text.DateFormat instances are not meant to be
 * shared between threads.
 */
package app.ui.binding;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import org.tornenex.android.R;

public final class DateTextUtils {
    /**
     * Per-thread caches, filled lazily by the methods below. dateFormat is shared by setDateText()
     * and formatSubtitleDate().
     */
    public static ThreadLocal<DateFormat> timeFormat = new ThreadLocal<>();
    public static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<>();
    public static ThreadLocal<DateFormat> mediumDateFormat = new ThreadLocal<>();

    public static void setDateText(TextView textView, long msTime) {
        var context = textView.getContext();
        String textValue = null;
        // 0 means no time, so the text and the content description both become null.
        if (msTime != 0L) {
            var date = new Date(msTime);
            textValue = formatTime(context, date);
            // Example: a time from today keeps only the time, while one from yesterday is combined
            // with the short date through R.string.timeAndDate.
            if (!DateUtils.isToday(msTime)) {
                DateFormat dateFormat = DateTextUtils.dateFormat.get();
                if (dateFormat == null) {
                    dateFormat = android.text.format.DateFormat.getDateFormat(context);
                    DateTextUtils.dateFormat.set(dateFormat);
                }
                textValue = context.getString(R.string.timeAndDate,
                        textValue, dateFormat.format(date));
            }
        }
        textView.setText(textValue);
        // The content description comes from describeDate(), which uses the medium date rather
        // than the short date shown as text.
        textView.setContentDescription(describeDate(textView.getContext(), msTime));
    }

    public static String describeDate(Context context, long msTime) {
        if (msTime == 0L) {
            return null;
        }
        var date = new Date(msTime);
        String time = formatTime(context, date);
        if (DateUtils.isToday(msTime)) {
            return time;
        }
        return context.getString(R.string.timeAndDate,
                time, formatMediumDate(context, date));
    }

    public static String formatMediumDate(Context context, Date date) {
        DateFormat mediumDateFormat = DateTextUtils.mediumDateFormat.get();
        if (mediumDateFormat == null) {
            mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            DateTextUtils.mediumDateFormat.set(mediumDateFormat);
        }
        return mediumDateFormat.format(date);
    }

    public static String formatTime(Context context, Date date) {
        DateFormat timeFormat = DateTextUtils.timeFormat.get();
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            DateTextUtils.timeFormat.set(timeFormat);
        }
        return timeFormat.format(date);
    }

    public static CharSequence formatSubtitleDate(Context context, CharSequence displayString, long msTime) {
        DateFormat dateFormat = DateTextUtils.dateFormat.get();
        if (dateFormat == null) {
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
            DateTextUtils.dateFormat.set(dateFormat);
        }
        // A null displayString becomes an empty string. Unlike setDateText(), msTime has no 0
        // check here, so 0 is formatted as a date.
        return context.getString(R.string.subtitleDate, displayString == null ? "" : displayString,
                dateFormat.format(new Date(msTime)));
    }
}

package n0;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the link gathering of androidx.core's LinkifyCompat, which the library keeps private
 * (no public call reaches it): the play details binding runs that linkify pass itself on platforms
 * before API 28.
 */
public final class a_2 {

    /**
     * One link found: its span when the text already carried one, its url, start and end.
     */
    public static final class b_2 {
        public URLSpan a;
        public String b;
        public int c;
        public int d;
    }

    /**
     * Links by start, the longer first when two start together.
     */
    public static final Comparator<b_2> a = (first, second) -> {
        if (first.c != second.c) {
            return first.c < second.c ? -1 : 1;
        }
        return Integer.compare(second.d, first.d);
    };

    /**
     * Adds a link for each match the filter accepts, its url given the first scheme unless it
     * starts with one of them.
     */
    public static void a(ArrayList<b_2> links, Spannable text, Pattern pattern, String[] schemes,
            Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                String url = matcher.group(0);
                if (transformFilter != null) {
                    url = transformFilter.transformUrl(matcher, url);
                }
                boolean hasScheme = false;
                for (String scheme : schemes) {
                    if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                        hasScheme = true;
                        if (!url.regionMatches(false, 0, scheme, 0, scheme.length())) {
                            url = scheme + url.substring(scheme.length());
                        }
                        break;
                    }
                }
                b_2 link = new b_2();
                link.b = hasScheme ? url : schemes[0] + url;
                link.c = start;
                link.d = end;
                links.add(link);
            }
        }
    }
}

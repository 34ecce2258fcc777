/*
 * Orders plays by ascending timestamp, which is how the archive queue is sorted.
 */
package app.playback

import app.model.Play
import java.util.Comparator

/** Compare by timestamp. */
class TimestampComparator : Comparator<Play> {
    override fun compare(a: Play, b: Play): Int {
        return a.getTimestamp().compareTo(b.getTimestamp())
    }
}

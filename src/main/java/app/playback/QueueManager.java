/*
 * Keeps a shared play queue of media-session items with a current position, and hands out
 * increasing queue ids.
 */
package app.playback;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Simple QueueManager. Holds the play list and the index of the current item in it.
 */
public class QueueManager {
    public static QueueManager instance = new QueueManager();

    public ArrayList<MediaSessionCompat.QueueItem> items = new ArrayList<>();
    public int currentIndex = 0;
    /**
     * Starts at 1 and is not reset by clear, so ids stay distinct across cleared queues;
     * getAndIncrement gives concurrent callers distinct ids.
     */
    public AtomicLong idCounter = new AtomicLong(1L);

    public void clear() {
        items.clear();
        currentIndex = 0;
    }

    public MediaSessionCompat.QueueItem getItemById(long id) {
        // The current item is checked first; an empty queue reports id -1, which no id from nextId
        // can match.
        if (id == getCurrentItemId()) {
            return getCurrentItem();
        }

        for (MediaSessionCompat.QueueItem item : items) {
            if (item.getQueueId() == id) {
                return item;
            }
        }

        return null;
    }

    public MediaSessionCompat.QueueItem getCurrentItem() {
        if (items.isEmpty()) {
            return null;
        }
        // No range check: currentIndex must be below items.size() or get throws.
        return items.get(currentIndex);
    }

    public long getCurrentItemId() {
        if (items.isEmpty()) {
            return -1L;
        }

        return items.get(currentIndex).getQueueId();
    }

    public long nextId() {
        return idCounter.getAndIncrement();
    }
}

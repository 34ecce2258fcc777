package app.playhistory;

import androidx.room.Dao;
import androidx.room.Transaction;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.tornenex.radio.db.entity.Show;

/**
 * Contract of the show table, answered by {@link ShowDao}, with the names its callers use as
 * methods that hand on to the table's queries.
 */
@Dao
public abstract class BaseShowDao {

    public abstract List<Long> insertAll(List<Show> list);

    public abstract int updateAll(List<Show> list);

    public abstract void deleteBefore(long time);

    public abstract void updateProgress(long id, long progress, long updateTime);

    public abstract Flow<List<Show>> observeLatest(int limit);

    public abstract List<Show> getInProgress();

    public abstract Flow<List<Show>> observeFinished();

    public abstract Flow<Show> observeOngoing();

    public abstract long getLatestAirDate();

    public abstract Show getById(long id);

    public abstract Show getAiringAt(long time);

    public abstract Flow<List<Show>> observeRecentlyProgressed(int limit);

    /**
     * Inserts the new shows and updates the ones already stored; returns the number of shows
     * written.
     */
    @Transaction
    public int upsertAll(List<Show> list) {
        List<Long> ids = insertAll(list);
        List<Show> stored = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                stored.add(list.get(i));
            }
        }
        return ids.size() - stored.size() + updateAll(stored);
    }

    public Flow<Show> observeShows() {
        return observeOngoing();
    }

    public Show getShow(long id) {
        return getById(id);
    }

    public Show getShowByAirDate(long time) {
        return getAiringAt(time);
    }

    // The finished shows of the archive, newest first.
    public Flow<List<Show>> getAll() {
        return observeFinished();
    }

    // The latest shows, the first being the one on the air.
    public Flow<List<Show>> retrieve(int limit) {
        return observeLatest(limit);
    }

    public long getLastUpdate() {
        return getLatestAirDate();
    }
}

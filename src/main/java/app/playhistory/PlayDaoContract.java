package app.playhistory;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import java.util.List;

import org.tornenex.radio.db.entity.PlayEntity;

/**
 * Contract of the play table, answered by {@link PlayDao}. The default methods are the names the
 * repositories and view models call, each answered by one of the table's queries.
 */
@Dao
public interface PlayDaoContract {

    List<Long> insertPlays(List<PlayEntity> plays);

    int updatePlays(List<PlayEntity> plays);

    int updatePlay(PlayEntity play);

    void updatePlayDetails(String song, String artist, String album, long from, long until);

    void deleteBefore(long date);

    int updateSavedPlay(String song, String artist, String album, boolean savedPlay, long updateTime);

    int updateSavedPlayWithoutAlbum(String song, String artist, boolean savedPlay, long updateTime);

    LiveData<List<PlayEntity>> observePlaysBetween(long from, long until);

    List<PlayEntity> getPlaysWithoutColorBetween(long from, long until);

    LiveData<PlayEntity> observeLatestPlay();

    long getLatestAirDate();

    LiveData<PlayEntity> observePlay(long id);

    default List<Long> insertAll(List<PlayEntity> plays) {
        return insertPlays(plays);
    }

    default int update(PlayEntity play) {
        return updatePlay(play);
    }

    default LiveData<List<PlayEntity>> getPlaysBetween(long from, long until) {
        return observePlaysBetween(from, until);
    }

    default LiveData<PlayEntity> getCurrentLive() {
        return observeLatestPlay();
    }

    default LiveData<PlayEntity> findById(long id) {
        return observePlay(id);
    }

    // Air time of the latest stored play: where the next fetch of plays starts.
    default long latestStartTime() {
        return getLatestAirDate();
    }

    default long getLastUpdate() {
        return getLatestAirDate();
    }

    // Fills the air breaks between from and until with a show's details.
    default void updateAirBreak(String song, String artist, String album, long from, long until) {
        updatePlayDetails(song, artist, album, from, until);
    }
}

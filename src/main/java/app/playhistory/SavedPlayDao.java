/*
 * Declares the saved-play queries as abstract methods and maps the names callers use onto them
 * through default methods that forward their arguments unchanged; the variants without album match
 * a track on song and artist alone.
 */
package app.playhistory;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import java.util.List;

import org.tornenex.radio.db.entity.SavedPlayEntity;

/**
 * Contract of the saved_play table, answered by {@link SavedPlayDaoImpl}, with the names its
 * callers use as default methods.
 */
@Dao
public interface SavedPlayDao {

    /**
     * addSavedPlayTransaction reads a result of -1 as an entry already existing for the track, and
     * then updates that entry instead.
     */
    long insert(SavedPlayEntity play);

    /**
     * Both saved-play transactions use it to write back an entry whose deleted flag they changed.
     */
    int update(SavedPlayEntity play);

    LiveData<List<SavedPlayEntity>> observeAll();

    LiveData<SavedPlayEntity> observeById(long id);

    SavedPlayEntity findByTrack(String song, String artist, String album);

    SavedPlayEntity findByTrackWithoutAlbum(String song, String artist);

    int countByTrack(String song, String artist, String album);

    int countWithoutAlbum(String song, String artist);

    // Saved plays still without colours.
    List<SavedPlayEntity> getPlaysWithoutColor();

    /**
     * Its count is returned unchanged by PurgeDeletedSavedPlaysCoroutine.
     */
    int deleteMarkedDeleted();

    default LiveData<List<SavedPlayEntity>> getSavedPlays() {
        return observeAll();
    }

    default LiveData<SavedPlayEntity> findById(long id) {
        return observeById(id);
    }

    default SavedPlayEntity getSavedPlayBySong(String song, String artist, String album) {
        return findByTrack(song, artist, album);
    }

    default SavedPlayEntity getSavedPlay(String song, String artist) {
        return findByTrackWithoutAlbum(song, artist);
    }

    default int countSavedBySong(String song, String artist, String album) {
        return countByTrack(song, artist, album);
    }

    default int countSaved(String song, String artist) {
        return countWithoutAlbum(song, artist);
    }
}

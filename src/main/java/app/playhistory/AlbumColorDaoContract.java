package app.playhistory;

import androidx.room.Dao;

import org.tornenex.radio.db.entity.AlbumColor;

/**
 * Contract of the album_color table, answered by {@link AlbumColorDao}, with the names its
 * callers use as default methods.
 */
@Dao
public interface AlbumColorDaoContract {

    int deleteBefore(long time);

    void insert(AlbumColor albumColor);

    AlbumColor findByUri(String uri);

    default AlbumColor find(String uri) {
        return findByUri(uri);
    }

    default AlbumColor getColorFor(String uri) {
        return findByUri(uri);
    }

    default int deleteOlderThan(long time) {
        return deleteBefore(time);
    }
}

package org.tornenex.radio.db.entity;

import androidx.room.Entity;
import androidx.room.Index;

import app.model.Play;

/** A row of the saved_play table: a track the user saved, one row per song, artist and album. */
@Entity(tableName = "saved_play", indices = {@Index(name = "saved_play_unique_index", value = {"song", "artist", "album"}, unique = true)})
public class SavedPlayEntity extends Play {

    public SavedPlayEntity(long id) {
        super(id);
    }

    public SavedPlayEntity(Play play) {
        super(play);
    }
}

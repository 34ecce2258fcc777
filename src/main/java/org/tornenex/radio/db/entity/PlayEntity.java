package org.tornenex.radio.db.entity;

import androidx.room.Entity;

import app.model.Play;

/** A row of the play table: the plays fetched from the radio. */
@Entity(tableName = "play")
public class PlayEntity extends Play {

    public PlayEntity(long id) {
        super(id);
    }

    public PlayEntity(Play play) {
        super(play);
    }
}

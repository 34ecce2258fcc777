package org.tornenex.radio.db.entity;

import androidx.room.Entity;

import app.model.Episode;

/**
 * A row of the show table. The show list is cleaned up under the names below: a removed (stale)
 * show is a deleted row, and its intro is its tag line.
 */
@Entity(tableName = "show")
public class Show extends Episode {

    public Show() {
    }

    public Show(long id) {
        super(id);
    }

    public boolean getRemoved() {
        return deleted;
    }

    public void setRemoved(boolean removed) {
        deleted = removed;
    }

    public boolean getStale() {
        return deleted;
    }

    public String getIntro() {
        return tagLine;
    }
}

package app.ui.binding;

import java.util.ArrayList;

import app.model.Episode;

/**
 * Always starts with two null slots, read as entries 0 and 1 by ContinueListeningBinding. Fill them with
 * set, since add appends past them.
 */
public class PlaylistQueue extends ArrayList<Episode> {
    public PlaylistQueue() {
        super(2);
        add(null);
        add(null);
    }
}

package app.model;

import androidx.room.PrimaryKey;

import java.util.List;

import app.media2.ShowMediaId;

/**
 * One show of the radio as the player, the archive and the home cards see it. The fields are the
 * columns of the show table; the accessors are the names its readers use.
 */
public class Episode {

    @PrimaryKey
    public long id;

    // Start and end of the show, in ms; endDate is 0 while the show is on the air.
    public long airDate;

    public long endDate;

    // Listening position in the archived show, in ms from its start.
    public long progress;

    public long programId;

    public String title;

    public List<String> hosts;

    public String tagLine;

    public String hostImageUri;

    public String programTags;

    public boolean deleted;

    public long updateTime;

    public Episode() {
    }

    public Episode(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getShowId() {
        return id;
    }

    public long getAirDate() {
        return airDate;
    }

    public long airDate() {
        return airDate;
    }

    public long getAirTime() {
        return airDate;
    }

    public long getTimestamp() {
        return airDate;
    }

    public long getStartTime() {
        return airDate;
    }

    public long startTime() {
        return airDate;
    }

    public long getEndTime() {
        return endDate;
    }

    public long endTime() {
        return endDate;
    }

    // Length of a finished show in ms, 0 while it is on the air.
    public long duration() {
        return endDate > airDate ? endDate - airDate : 0;
    }

    // Length and position in seconds, for the progress views.
    public int getDuration() {
        return (int) (duration() / 1000);
    }

    public int getProgress() {
        return (int) (progress / 1000);
    }

    // The listening position in ms, as the metadata manager reads it.
    public long getPosition() {
        return progress;
    }

    public int getMinutesRemaining() {
        return (int) (Math.max(0, duration() - progress) / 60000);
    }

    // The media id the player plays the archived show under, "__SHOW__:id:airDate".
    public ShowMediaId getMediaId() {
        return new ShowMediaId(id, airDate);
    }

    public ShowMediaId getShowMediaId() {
        return getMediaId();
    }

    public String getTitle() {
        return title;
    }

    public List<String> getHosts() {
        return hosts;
    }

    // The hosts in one line, the show's subtitle and its "artist" in the media metadata.
    public String getSubtitle() {
        return hosts == null || hosts.isEmpty() ? null : String.join(", ", hosts);
    }

    public String getArtist() {
        return getSubtitle();
    }

    public String artist() {
        return getSubtitle();
    }

    public String getAlbum() {
        return tagLine;
    }

    public String album() {
        return tagLine;
    }

    public String getCategory() {
        return programTags;
    }

    public String getImageUrl() {
        return hostImageUri;
    }
}

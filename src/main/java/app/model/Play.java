package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * One play of the radio's play list: a track, an air break or another non-track play. The fields
 * are the columns of the play and saved_play tables; the accessors are the names the lists, the
 * detail screen and the repositories read them under.
 */
public class Play {

    @PrimaryKey
    public long id;

    @NonNull
    public PlayType playType;

    public long airDate;

    public long showId;

    public String image500Uri;

    public String image250Uri;

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    public String song;

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    public String artist;

    @ColumnInfo(collate = ColumnInfo.NOCASE)
    public String album;

    public String releaseGroupMBID;

    public String labels;

    public Long releaseDate;

    public String rotationStatus;

    public boolean local;

    public boolean request;

    public boolean liveInStudio;

    public boolean savedPlay;

    public boolean purchasable;

    public boolean deleted;

    public int backgroundColor;

    public int textColor;

    public String comment;

    public String description;

    public long updateTime;

    public Play(long id) {
        this.id = id;
    }

    /** Copies every column of the given play, so a play can be stored as a row of either table. */
    public Play(Play play) {
        this(play.id);
        playType = play.playType;
        airDate = play.airDate;
        showId = play.showId;
        image500Uri = play.image500Uri;
        image250Uri = play.image250Uri;
        song = play.song;
        artist = play.artist;
        album = play.album;
        releaseGroupMBID = play.releaseGroupMBID;
        labels = play.labels;
        releaseDate = play.releaseDate;
        rotationStatus = play.rotationStatus;
        local = play.local;
        request = play.request;
        liveInStudio = play.liveInStudio;
        savedPlay = play.savedPlay;
        purchasable = play.purchasable;
        deleted = play.deleted;
        backgroundColor = play.backgroundColor;
        textColor = play.textColor;
        comment = play.comment;
        description = play.description;
        updateTime = play.updateTime;
    }

    public long getId() {
        return id;
    }

    public long getPlayId() {
        return id;
    }

    public void setPlayType(@NonNull PlayType playType) {
        this.playType = playType;
    }

    public PlayType getType() {
        return playType;
    }

    public void setType(PlayType type) {
        playType = type;
    }

    // Air time of the play, in ms.
    public long getTime() {
        return airDate;
    }

    public void setTime(long time) {
        airDate = time;
    }

    public long getAirdate() {
        return airDate;
    }

    public long getTimestamp() {
        return airDate;
    }

    public long getStartTime() {
        return airDate;
    }

    public long getShow() {
        return showId;
    }

    public void setShow(long show) {
        showId = show;
    }

    // The song line: title of a row and of the detail screen, hidden when there is none.
    public String getSong() {
        return song;
    }

    public String getTrack() {
        return song;
    }

    public String title() {
        return song;
    }

    public String getTitle() {
        return song;
    }

    public void setTitle(String title) {
        song = title;
    }

    public String getName() {
        return song;
    }

    public boolean hasName() {
        return song != null;
    }

    // The artist line, shown in the station view, which falls back to the station name.
    public String getArtist() {
        return artist;
    }

    public String artist() {
        return artist;
    }

    public String getHost() {
        return artist;
    }

    public String getStation() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getSubtitle() {
        return album;
    }

    // The large album art; its uri is also the key of the album's colours.
    public String getImageUri() {
        return image500Uri;
    }

    public void setImageUri(String imageUri) {
        image500Uri = imageUri;
    }

    public String getImageUrl() {
        return image500Uri;
    }

    public String getAlbumUri() {
        return image500Uri;
    }

    public String getPaletteKey() {
        return image500Uri;
    }

    // The small album art, the colour key when there is no large one.
    public String getThumbnailUri() {
        return image250Uri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        image250Uri = thumbnailUri;
    }

    public String getReleaseGroupId() {
        return releaseGroupMBID;
    }

    public void setReleaseGroupId(String releaseGroupId) {
        releaseGroupMBID = releaseGroupId;
    }

    public String getLabel() {
        return labels;
    }

    public void setLabel(String label) {
        labels = label;
    }

    public String getReleaseLabel() {
        return labels;
    }

    public Long getReleaseTimestamp() {
        return releaseDate;
    }

    public String getComment() {
        return comment;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    // Live in the studio, or a label or album of the station's own: the row is highlighted.
    public boolean isKexpPlay() {
        return liveInStudio;
    }

    public void setKexpPlay(boolean kexpPlay) {
        liveInStudio = kexpPlay;
    }

    public boolean isHighlighted() {
        return liveInStudio;
    }

    // A track with a song and an image or a label can be looked up in a store.
    public boolean isDefault() {
        return purchasable;
    }

    public void setDefault(boolean isDefault) {
        purchasable = isDefault;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean showPurchase() {
        return purchasable;
    }

    public boolean isSaved() {
        return savedPlay;
    }

    public boolean isFavorite() {
        return savedPlay;
    }

    public void setFavorite(boolean favorite) {
        savedPlay = favorite;
    }

    // A play without an id from the radio, or a saved play removed by the user, is not listed.
    public boolean isNew() {
        return deleted;
    }

    public void setNew(boolean isNew) {
        deleted = isNew;
    }

    public boolean isHidden() {
        return deleted;
    }

    public boolean isRemoved() {
        return deleted;
    }

    // Background colour from the album art, 0 while none is known.
    public int getColor() {
        return backgroundColor;
    }

    public void setColor(int color) {
        backgroundColor = color;
    }

    public int paletteColor() {
        return backgroundColor;
    }

    public int getPrimaryColor() {
        return backgroundColor;
    }

    public void setPrimaryColor(int color) {
        backgroundColor = color;
    }

    public int getSecondaryColor() {
        return textColor;
    }

    public void setSecondaryColor(int color) {
        textColor = color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Play && ((Play) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public enum PlayType {
        TRACK_PLAY, NON_TRACK_PLAY, AIR_BREAK;

        /** The same lookup under the names the metadata readers use. */
        public static final Parser Companion = new Parser();

        public static final Parser parser = Companion;

        /**
         * The type for a name as the radio sends it ("trackplay", "airbreak") or as it is stored
         * ("TRACK_PLAY"); null for null or an unknown name.
         */
        public static PlayType fromString(String value) {
            if (value == null) {
                return null;
            }
            for (PlayType type : values()) {
                if (type.name().replace("_", "").equalsIgnoreCase(value.replace("_", ""))) {
                    return type;
                }
            }
            return null;
        }

        public static final class Parser {
            public PlayType fromValue(String value) {
                return fromString(value);
            }

            public PlayType parse(String value) {
                return fromString(value);
            }
        }
    }
}

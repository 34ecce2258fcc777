/*
 * Carries what is known about the current stream or item as public fields that bindings read
 * directly: texts, image and stream Uris, playback state, action flags and position. As a
 * BaseObservable it notifies observers only through copyFrom, which calls notifyChange;
 * NowPlayingBindingImpl turns that into a full refresh of its views. It can be written to a
 * Parcel, where writeToParcel and the Parcel constructor must keep the same field order, and
 * formatDuration turns a count of seconds into a plural-aware phrase.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import org.tornenex.android.R;

public class StreamInfo extends androidx.databinding.BaseObservable implements Parcelable {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence album;
    public CharSequence station;
    public CharSequence show;
    public CharSequence description;
    public CharSequence host;
    public Uri imageUri;
    public Uri streamUri;
    public int progressMax;
    public int progress;
    public boolean isPlaying;
    public int state = PlaybackStateCompat.STATE_NONE;
    /**
     * Starts as ACTION_PLAY_PAUSE, so hasFlag(ACTION_PLAY_PAUSE) is true on a new object.
     */
    public long flags = PlaybackStateCompat.ACTION_PLAY_PAUSE;
    public long durationSeconds;
    public long positionSeconds;
    public boolean hasMetadata;

    /**
     * True while the user drags the seek bar; playback updates then leave the position alone.
     */
    public boolean seeking;

    /**
     * The spoken position, such as "1 minute 5 seconds of 3 minutes".
     */
    public CharSequence progressDescription;

    /**
     * The media id of what is playing, which the description carries ("__LIVE__" for the stream).
     */
    public CharSequence getCurrentMediaId() {
        return description;
    }

    /**
     * Never returns null: a null description becomes the empty string, while getCurrentMediaId
     * returns the raw value.
     */
    public CharSequence getDescription() {
        return description == null ? "" : description;
    }

    /**
     * Every bit of flag must be set: with flags 0b0110, hasFlag(0b0010) is true and
     * hasFlag(0b0011) is false; hasFlag(0) is always true.
     */
    public boolean hasFlag(long flag) {
        return (flags & flag) == flag;
    }

    /**
     * Copies fifteen fields and leaves flags, hasMetadata, seeking and progressDescription
     * unchanged; the final notifyChange is what makes observing bindings redraw, since plain field
     * writes send nothing.
     */
    public void copyFrom(StreamInfo source) {
        title = source.title;
        artist = source.artist;
        album = source.album;
        station = source.station;
        show = source.show;
        description = source.description;
        imageUri = source.imageUri;
        streamUri = source.streamUri;
        state = source.state;
        durationSeconds = source.durationSeconds;
        positionSeconds = source.positionSeconds;
        progressMax = source.progressMax;
        progress = source.progress;
        host = source.host;
        isPlaying = source.isPlaying;
        notifyChange();
    }

    /**
     * toString drops any styling spans, so styled text comes back from a Parcel as plain text;
     * null is written as null.
     */
    public static void writeCharSequence(Parcel dest,
                                         CharSequence sequence) {
        dest.writeString(sequence != null ? sequence.toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (seven texts, two Uris, state, progressMax, progress, isPlaying, then the two
     * longs) must match the Parcel constructor exactly, or every later field reads the wrong
     * value; flags, hasMetadata, seeking and progressDescription are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeCharSequence(dest, title);
        writeCharSequence(dest, artist);
        writeCharSequence(dest, album);
        writeCharSequence(dest, station);
        writeCharSequence(dest, show);
        writeCharSequence(dest, host);
        writeCharSequence(dest, description);
        dest.writeString(imageUri != null ? imageUri.toString() : null);
        dest.writeString(streamUri != null ? streamUri.toString() : null);
        dest.writeInt(state);
        dest.writeInt(progressMax);
        dest.writeInt(progress);
        dest.writeInt(isPlaying ? 1 : 0);
        dest.writeLong(durationSeconds);
        dest.writeLong(positionSeconds);
    }

    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>() {
        @Override
        public StreamInfo createFromParcel(Parcel in) {
            return new StreamInfo(in);
        }

        @Override
        public StreamInfo[] newArray(int size) {
            return new StreamInfo[size];
        }
    };

    /**
     * Fields that are not in the parcel keep their initial values, so flags is ACTION_PLAY_PAUSE
     * again after a round trip.
     */
    public StreamInfo(Parcel in) {
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        station = in.readString();
        show = in.readString();
        host = in.readString();
        description = in.readString();
        String uriString = in.readString();
        // An empty Uri string is read back as null, the same as a missing one.
        imageUri = TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
        uriString = in.readString();
        streamUri = TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
        state = in.readInt();
        progressMax = in.readInt();
        progress = in.readInt();
        isPlaying = in.readInt() == 1;
        durationSeconds = in.readLong();
        positionSeconds = in.readLong();
    }

    public StreamInfo() {
    }

    /**
     * Example: 3725 seconds gives secondsRemainder 5, minutes 62, minutesRemainder 2 and hours 1,
     * so the last return joins the hour, minute and second phrases; 120 seconds returns only the
     * minute phrase, and 0 to 59 seconds return only the seconds phrase.
     */
    public static String formatDuration(Resources res, long seconds) {
        int secondsRemainder = (int) (seconds % 60);
        final String secondsString = res.getQuantityString(
                R.plurals.seconds_progress, secondsRemainder, secondsRemainder);

        long minutes = seconds / 60;
        if (minutes == 0) {
            return secondsString;
        }
        int minutesRemainder = (int) (minutes % 60);
        final String minutesString = res.getQuantityString(
                R.plurals.minutes_progress, minutesRemainder, minutesRemainder);

        if (minutes < 60) {
            return secondsRemainder > 0
                    ? minutesString + " " + secondsString
                    : minutesString;
        }
        // Caps the hour count at Integer.MAX_VALUE instead of letting the int cast wrap for huge
        // inputs.
        final int hours = minutes / 60 < Integer.MAX_VALUE
                ? (int) (minutes / 60)
                : Integer.MAX_VALUE;

        final String hoursString = res.getQuantityString(
                R.plurals.hours_progress, hours, hours);
        if (secondsRemainder == 0 && minutesRemainder == 0) {
            return hoursString;
        } else if (secondsRemainder > 0 && minutesRemainder == 0) {
            return hoursString + " " + secondsString;
        } else if (secondsRemainder == 0 && minutesRemainder > 0) {
            return hoursString + " " + minutesString;
        }
        return hoursString + " " + minutesString + " " + secondsString;
    }
}

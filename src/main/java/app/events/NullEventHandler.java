/*
 * Provides one shared event handler whose handle method ends in a NullPointerException on every
 * call, whether or not the event passed in is null.
 */
package app.events;

import androidx.annotation.NonNull;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Objects;

public final class NullEventHandler implements EventHandler {

    public static final NullEventHandler INSTANCE = new NullEventHandler();

    @Override
    public final void handle(@NonNull Event event) {
        //noinspection ConstantConditions
        Objects.requireNonNull(event);
        // Always fails with a NullPointerException.
        Objects.requireNonNull(null);
        throw null;
    }
}

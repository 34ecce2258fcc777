/*
 * A mutable holder for one reference; toString shows "null" for a null element.
 */
package app.reflect;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
    public T element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}

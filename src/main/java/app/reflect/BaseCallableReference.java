package app.reflect;

import app.reflect.j_2;
import app.reflect.m_2;

import java.io.Serializable;

/**
 * Common superclass of callable references.
 */
public abstract class BaseCallableReference implements lb.a_2, Serializable {
    /**
     * Shared marker used as the receiver of unbound references. Every unbound reference holds this
     * same instance.
     */
    public static class NoReceiver implements Serializable {
        public static final BaseCallableReference.NoReceiver NO_RECEIVER = new NoReceiver();
    }

    /**
     * The receiver of a bound reference, or {@link NoReceiver#NO_RECEIVER} for an unbound one.
     */
    public final Object receiver;

    /**
     * The Java class that declares the referenced entity.
     */
    public final Class owner;
    public final String name;
    public final String signature;

    /**
     * True if the owner is resolved as a package rather than as a class.
     */
    public final boolean topLevel;
    /**
     * This field is not serialized, so it is null after construction and again after
     * deserialization. Subclasses fill it lazily.
     */
    public transient lb.a_2 reflected;

    public BaseCallableReference(Object receiver, Class owner, String name, String signature,
                                 boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.topLevel = (isTopLevel);
    }

    /**
     * Returns the declaration container of the owner, or null if there is no owner.
     *
     * @return declaration container
     */
    public lb.c_2 computeReflected() {
        // With no owner there is no container, and null is returned.
        if (owner == null) {
            return null;
        }

        lb.c_2 reflected;
        // A top-level owner is wrapped directly in j_2. Any other owner is resolved through m_2.a.
        if (topLevel) {
            reflected = new j_2(owner, "");
        } else {
            reflected = m_2.a(owner);
        }
        return reflected;
    }
}

package app.reflect;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.PackageReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVisibility;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import java.io.Serializable;

/**
 * Common superclass of callable references.
 */
public abstract class BaseCallableReference implements KCallable, Serializable {
    /**
     * Shared marker used as the receiver of unbound references. Every unbound reference holds this
     * same instance.
     */
    public static class NoReceiver implements Serializable {
        public static final BaseCallableReference.NoReceiver NO_RECEIVER = new NoReceiver();

        // A deserialized marker is replaced by the shared one.
        private Object readResolve() {
            return NO_RECEIVER;
        }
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
    public transient KCallable reflected;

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
    public KDeclarationContainer computeReflected() {
        // With no owner there is no container, and null is returned.
        if (owner == null) {
            return null;
        }

        KDeclarationContainer reflected;
        // A top-level owner is wrapped directly in PackageReference. Any other owner is resolved as a class.
        if (topLevel) {
            reflected = new PackageReference(owner, "");
        } else {
            reflected = Reflection.getOrCreateKotlinClass(owner);
        }
        return reflected;
    }

    // Without kotlin-reflect the reflective members are not available.
    @Override public String getName() { return name; }
    @Override public List<KParameter> getParameters() { throw new KotlinReflectionNotSupportedError(); }
    @Override public KType getReturnType() { throw new KotlinReflectionNotSupportedError(); }
    @Override public List<KTypeParameter> getTypeParameters() { throw new KotlinReflectionNotSupportedError(); }
    @Override public Object call(Object... args) { throw new KotlinReflectionNotSupportedError(); }
    @Override public Object callBy(Map args) { throw new KotlinReflectionNotSupportedError(); }
    @Override public KVisibility getVisibility() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isFinal() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isOpen() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isAbstract() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isSuspend() { throw new KotlinReflectionNotSupportedError(); }
    @Override public List<Annotation> getAnnotations() { throw new KotlinReflectionNotSupportedError(); }
}

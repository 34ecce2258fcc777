/*
 * A Kotlin function reference that works without the full reflection library. It stores the arity
 * and flags, compares and hashes by owner container, name and signature, and falls back to a plain
 * text description in toString.
 */
package app.reflect;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;

public class FunctionReference extends BaseCallableReference implements FunctionBase, KFunction {
    public final int arity;
    public final int flags;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // The low bit of flags marks a top-level owner and the remaining bits are kept, so flags 5
        // gives topLevel true and stored flags 2.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReference) {
            FunctionReference other = (FunctionReference) obj;
            // Two references are equal only when their container, name, signature, flags, arity
            // and receiver all match.
            return Intrinsics.areEqual(this.computeReflected(), other.computeReflected())
                    && name.equals(other.name)
                    && signature.equals(other.signature)
                    && flags == other.flags
                    && arity == other.arity
                    && Intrinsics.areEqual(receiver, other.receiver);
        }
        // Another KFunction that is not a FunctionReference decides equality itself. This caches
        // itself in reflected first, unless a value is already cached.
        if (obj instanceof KFunction) {
            // When no value is cached yet, this reference stores itself in reflected and passes
            // itself to the other object's equals.
            return obj.equals(reflected != null ? reflected : (reflected = this));
        }
        return false;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the container hash, name and signature; receiver, arity and flags are left out,
        // which stays consistent with equals because equal references share them.
        result = (computeReflected() == null ? 0 : computeReflected().hashCode() * 31);
        result = (result + name.hashCode()) * 31;
        result = result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            // Caches itself, so the checks below describe this reference unless another callable
            // was stored earlier.
            reflected = this.reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        // "<init>" is the JVM name for a constructor, so it is described as one.
        if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + name + " (Kotlin reflection is not available)";
    }

    @Override public boolean isInline() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isExternal() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isOperator() { throw new KotlinReflectionNotSupportedError(); }
    @Override public boolean isInfix() { throw new KotlinReflectionNotSupportedError(); }
}

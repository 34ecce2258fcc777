package app.reflect;


import kotlin.Function;
import kotlin.jvm.functions.*;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.TypeIntrinsics;

public class FunctionCasts {
    /**
     * Returns fun unchanged when it is null, or when it is a Function whose arity matches. Anything
     * else throws a ClassCastException naming kotlin.jvm.functions.Function plus the arity.
     */
    public static Object castToFunction(Object fun, int arity) {
        // null passes through unchanged
        if (fun != null && !(fun instanceof Function && getFunctionArity(fun) == arity)) {
            throwClassCast(fun, "kotlin.jvm.functions.Function" + arity);
        }
        return fun;
    }

    /**
     * FunctionBase is tested first, so a reference reports its stored arity instead of matching by
     * interface. Types that are not recognised give -1, which never equals a non-negative arity.
     */
    private static int getFunctionArity(Object obj) {
        if (obj instanceof FunctionBase) {
            return ((FunctionBase) obj).getArity();
        } else if (obj instanceof Function0) {
            return 0;
        } else if (obj instanceof Function1) {
            return 1;
        } else if (obj instanceof Function2) {
            return 2;
        } else if (obj instanceof Function3) {
            return 3;
        } else if (obj instanceof Function4) {
            return 4;
        } else if (obj instanceof Function5) {
            return 5;
        } else if (obj instanceof Function6) {
            return 6;
        } else if (obj instanceof Function7) {
            return 7;
        } else if (obj instanceof Function8) {
            return 8;
        } else if (obj instanceof Function9) {
            return 9;
        } else if (obj instanceof Function10) {
            return 10;
        } else if (obj instanceof Function11) {
            return 11;
        } else if (obj instanceof Function12) {
            return 12;
        } else if (obj instanceof Function13) {
            return 13;
        } else if (obj instanceof Function14) {
            return 14;
        } else if (obj instanceof Function15) {
            return 15;
        } else if (obj instanceof Function16) {
            return 16;
        } else if (obj instanceof Function17) {
            return 17;
        } else if (obj instanceof Function18) {
            return 18;
        } else if (obj instanceof Function19) {
            return 19;
        } else if (obj instanceof Function20) {
            return 20;
        }
        else if (obj instanceof Function21) {
            return 21;
        }
        else if (obj instanceof Function22) {
        return 22;
        }
        return -1;
    }

    public static void throwClassCast(Object obj, String expectedTypeName) {
        // A null obj is named "null" in the message instead of by class name.
        String actualTypeName = obj == null ? "null" : obj.getClass().getName();
        ClassCastException exception =
                new ClassCastException(actualTypeName + " cannot be cast to " + expectedTypeName);
        TypeIntrinsics.throwCce(exception);
        throw exception;
    }
}

package app.reflect;

import fb.p_2;
import fb.q_2;
import fb.r_2;
import fb.s_2;
import fb.t_2;
import fb.u_2;
import fb.v_2;
import fb.w_2;

import app.reflect.f_2;

public class FunctionCasts {
    /**
     * Returns fun unchanged when it is null, or when it is a wa.a_2 whose arity matches. Anything
     * else throws a ClassCastException naming kotlin.jvm.functions.Function plus the arity.
     */
    public static Object castToFunction(Object fun, int arity) {
        // null passes through unchanged
        if (fun != null && !(fun instanceof wa.a_2 && getFunctionArity(fun) == arity)) {
            throwClassCast(fun, "kotlin.jvm.functions.Function" + arity);
        }
        return fun;
    }

    /**
     * f_2 is tested first, so a reference reports its stored arity from h() instead of matching by
     * interface. Types that are not recognised give -1, which never equals a non-negative arity.
     */
    private static int getFunctionArity(Object obj) {
        if (obj instanceof f_2) {
            return ((f_2) obj).h();
        } else if (obj instanceof fb.a_2) {
            return 0;
        } else if (obj instanceof fb.l_2) {
            return 1;
        } else if (obj instanceof p_2) {
            return 2;
        } else if (obj instanceof q_2) {
            return 3;
        } else if (obj instanceof r_2) {
            return 4;
        } else if (obj instanceof s_2) {
            return 5;
        } else if (obj instanceof t_2) {
            return 6;
        } else if (obj instanceof u_2) {
            return 7;
        } else if (obj instanceof v_2) {
            return 8;
        } else if (obj instanceof w_2) {
            return 9;
        } else if (obj instanceof fb.b_2) {
            return 10;
        } else if (obj instanceof fb.c_2) {
            return 11;
        } else if (obj instanceof fb.d_2) {
            return 12;
        } else if (obj instanceof fb.e_2) {
            return 13;
        } else if (obj instanceof fb.f_2) {
            return 14;
        } else if (obj instanceof fb.g_2) {
            return 15;
        } else if (obj instanceof fb.h_2) {
            return 16;
        } else if (obj instanceof fb.i_2) {
            return 17;
        } else if (obj instanceof fb.j_2) {
            return 18;
        } else if (obj instanceof fb.k_2) {
            return 19;
        } else if (obj instanceof fb.m_2) {
            return 20;
        }
        else if (obj instanceof fb.n_2) {
            return 21;
        }
        else if (obj instanceof fb.o_2) {
        return 22;
        }
        return -1;
    }

    public static void throwClassCast(Object obj, String expectedTypeName) {
        // A null obj is named "null" in the message instead of by class name.
        String actualTypeName = obj == null ? "null" : obj.getClass().getName();
        ClassCastException exception =
                new ClassCastException(actualTypeName + " cannot be cast to " + expectedTypeName);
        da.b_2.i(exception, FunctionCasts.class.getName());
        throw exception;
    }
}

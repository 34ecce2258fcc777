/*
 * Decides, per observer class, whether generated adapter classes can serve it, and memoizes the
 * answer. c resolves a class to kind 1 or 2, caching the kind in a and, for kind 2, the adapter
 * constructors in b. Superclasses and interfaces are resolved first by recursion, so their
 * constructor lists are already in b when a subclass merges them.
 */
package androidx.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b0_2 {

    public static Map<Class<?>, Integer> a = new HashMap<>();
    public static Map<Class<?>, List<Constructor<? extends GeneratedAdapter>>> b = new HashMap<>();

    public static GeneratedAdapter a(
            Constructor<? extends GeneratedAdapter> constructor, Object instance) {
        try {
            // The observer is passed as the single constructor argument; each reflective failure
            // is rethrown unchecked, so callers handle no checked exceptions.
            return constructor.newInstance(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }


    public static String b(String canonicalName) {
        // Dots become underscores, so a nested name Outer.Inner yields
        // Outer_Inner_LifecycleAdapter.
        return canonicalName.replace(".", "_") + "_LifecycleAdapter";
    }

    // Result 2: adapter constructors were found for the class; result 1: otherwise.
    public static int c(Class<?> klass) {
        // Cached kinds return at once; every path below stores its result in a before returning.
        Integer kind = a.get(klass);
        if (kind != null) {
            return kind;
        }
        int result = 1;
        // Anonymous and local classes have no canonical name and fall through to kind 1 without
        // any lookup.
        if (klass.getCanonicalName() != null) {
            List<Constructor<? extends GeneratedAdapter>> constructors = null;
            Constructor<? extends GeneratedAdapter> defaultConstructor;
            try {
                Package aPackage = klass.getPackage();
                String name = klass.getCanonicalName();
                final String fullPackage = aPackage != null ? aPackage.getName() : "";
                // The adapter is looked up in the observer's own package under the name relative
                // to it: com.x.Foo gives com.x.Foo_LifecycleAdapter, and a class in the unnamed
                // package uses the bare name.
                final String adapterName = b(fullPackage.isEmpty() ? name :
                        name.substring(fullPackage.length() + 1));
                @SuppressWarnings("unchecked")
                final Class<? extends GeneratedAdapter> aClass = (Class<? extends GeneratedAdapter>) Class.forName(
                        fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName);
                // The adapter must declare a constructor taking exactly klass; if the adapter
                // class exists without one, NoSuchMethodException is rethrown instead of falling
                // back.
                defaultConstructor = aClass.getDeclaredConstructor(klass);
                if (!defaultConstructor.isAccessible()) {
                    defaultConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // A missing adapter class is not an error; it selects the fallback below.
                defaultConstructor = null;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            if (defaultConstructor != null) {
                constructors = Collections.<Constructor<? extends GeneratedAdapter>>singletonList(defaultConstructor);
                b.put(klass, constructors);
                result = 2;
            } else {
                // Fallback: ClassesInfoCache scans once per class for methods annotated with
                // OnLifecycleEvent. A class with such methods stays at result 1.
                boolean hasLifecycleMethods = ClassesInfoCache.sInstance.hasLifecycleMethods(klass);
                // Otherwise, adapters are collected from every supertype assignable to LifecycleObserver. If any
                // such supertype resolves to 1, the whole class resolves to 1.
                if (!hasLifecycleMethods) {
                    Class<?> superclass = klass.getSuperclass();
                    if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                        if (c(superclass) == 1) {
                            a.put(klass, result);
                            return result;
                        }
                        // c(superclass) returned 2, so b holds its list. The copy keeps later
                        // addAll calls off the superclass's entry, which may be an immutable
                        // singleton list.
                        constructors = new ArrayList<>(b.get(superclass));
                    }

                    for (Class<?> intrface : klass.getInterfaces()) {
                        if (intrface == null || !LifecycleObserver.class.isAssignableFrom(intrface)) {
                            continue;
                        }
                        if (c(intrface) == 1) {
                            a.put(klass, result);
                            return result;
                        }
                        // Created lazily, so a class whose supertypes contribute nothing keeps
                        // null and ends at kind 1.
                        if (constructors == null) {
                            constructors = new ArrayList<>();
                        }
                        constructors.addAll(b.get(intrface));
                    }
                    if (constructors != null) {
                        b.put(klass, constructors);
                        result = 2;
                    }
                }
            }
        }
        a.put(klass, result);
        return result;
    }
}

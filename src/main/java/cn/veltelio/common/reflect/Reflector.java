/*
 * Fluent reflection wrapper around either a class, for static members, or an object, for instance
 * members. field() and call() look a member up, use it and wrap the result in a new Reflector, so
 * lookups chain, and get() unwraps the value. Method lookup first tries an exact signature built
 * from the arguments' runtime classes. It then tries a looser match that boxes primitives and lets
 * nulls fit any parameter. Reflection errors are rethrown as ReflectException.
 */
package cn.veltelio.common.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflector {
    private final Object value;
    /**
     * True when value is the Class itself; type() then returns it, and member access passes the
     * Class as receiver, which static fields and methods ignore.
     */
    private final boolean isClass;

    private Reflector(final Class<?> type) {
        this.value = type;
        this.isClass = true;
    }

    private Reflector(final Object object) {
        this.value = object;
        this.isClass = false;
    }

    public static Reflector on(final String name) {
        return Reflector.on(Reflector.classForName(name));
    }

    public static Reflector on(final Class<?> clazz) {
        return new Reflector(clazz);
    }

    public static Reflector on(final Object object) {
        return new Reflector(object);
    }

    /**
     * Turns off access checks only for non-members, or for members that are non-public or declared
     * in a non-public class, and only if not already accessible; null returns null.
     */
    public static <T extends AccessibleObject> T accessible(final T accessible) {
        if (accessible == null) {
            return null;
        } else {
            if (!(accessible instanceof Member) ||
                    (!Modifier.isPublic(((Member) accessible).getModifiers()) ||
                            !Modifier.isPublic(((Member) accessible).getDeclaringClass().getModifiers()))) {
                if (!accessible.isAccessible()) {
                    accessible.setAccessible(true);
                }

            }
            return accessible;
        }
    }

    private static Reflector invokeMethod(final Method method, final Object caller, final Object... args) {

        try {
            Reflector.accessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(caller, args);

                // A void method yields a Reflector on the receiver so calls can chain; the cast
                // keeps a class-wrapping Reflector in class mode, since overloads are picked by
                // static type.
                return caller instanceof Class ? Reflector.on((Class<?>) caller) : Reflector.on(caller);
            } else {
                return Reflector.on(method.invoke(caller, args));
            }

        } catch (final Exception e) {
            // Any failure, including an exception thrown inside the invoked method, is rethrown
            // wrapped.
            throw new ReflectException(e);
        }
    }

    /**
     * A null array gives no types; each null element maps to NullPlaceholder, so ("a", null, 3)
     * becomes [String, NullPlaceholder, Integer].
     */
    private static Class<?>[] getArgTypes(final Object... args) {
        final Class<?>[] argTypes;
        if (args == null) {
            argTypes = new Class[0];
        } else {
            argTypes = new Class[args.length];

            for (int i = 0; i < args.length; ++i) {
                final Object arg = args[i];
                argTypes[i] = (arg == null) ? NullPlaceholder.class : arg.getClass();
            }
        }
        return argTypes;
    }

    private static Class<?> classForName(final String name) {
        try {
            return Class.forName(name);

        } catch (final Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Boxing lets an int parameter accept an Integer argument during loose matching; null and
     * non-primitive types pass through unchanged.
     */
    public static Class<?> wrapPrimitive(final Class<?> type) {
        if (type == null) {
            return null;
        } else if (type.isPrimitive()) {
            if (Boolean.TYPE == type) {
                return Boolean.class;
            } else if (Integer.TYPE == type) {
                return Integer.class;
            } else if (Long.TYPE == type) {
                return Long.class;
            } else if (Short.TYPE == type) {
                return Short.class;
            } else if (Byte.TYPE == type) {
                return Byte.class;
            } else if (Double.TYPE == type) {
                return Double.class;
            } else if (Float.TYPE == type) {
                return Float.class;
            } else if (Character.TYPE == type) {
                return Character.class;
            } else if (Void.TYPE == type) {
                return Void.class;
            }
        }
        return type;
    }

    /**
     * Unchecked cast: a wrong T surfaces as ClassCastException where the caller assigns the
     * result.
     */
    public <T> T get() {
        return (T) this.value;
    }

    public <T> T get(final String fieldName) {
        return this.field(fieldName).get();
    }

    public Reflector field(final String name) {

        try {
            final Field field = this.findField(name);
            // In class mode value is the Class, which Field.get ignores for a static field.
            return on(field.get(this.value));
        } catch (final Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Public fields, inherited ones included, come first. Otherwise each class up the superclass
     * chain is searched for a declared field, which is made accessible. If none has it, the first
     * NoSuchFieldException is rethrown wrapped.
     */
    private Field findField(final String name) {
        final Class<?> type = this.type();

        try {
            return type.getField(name);
        } catch (final NoSuchFieldException e) {
            Class<?> clazz = type;
            while (true) {
                try {
                    return Reflector.accessible(clazz.getDeclaredField(name));

                } catch (final NoSuchFieldException ignored) {
                    clazz = clazz.getSuperclass();
                    if (clazz == null) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
    }

    public Reflector call(final String name) {
        return this.call(name, new Object[0]);
    }

    /**
     * An exact signature match is tried first; when it fails the first loosely matching method is
     * used, and only if both fail is ReflectException thrown.
     */
    public Reflector call(final String name, final Object... args) {
        final Class<?>[] types = Reflector.getArgTypes(args);

        try {
            final Method method = this.findMethod(name, types);
            return invokeMethod(method, this.value, args);
        } catch (final NoSuchMethodException e) {
            try {
                final Method method = this.findSimilarMethod(name, types);
                return invokeMethod(method, this.value, args);
            } catch (final NoSuchMethodException e1) {
                throw new ReflectException(e1);
            }
        }
    }

    private Method findMethod(final String name, final Class<?>[] types) throws NoSuchMethodException {

        final Class<?> type = this.type();

        try {
            return type.getMethod(name, types);
        } catch (final NoSuchMethodException ignored) {
            // Declared methods of each superclass are searched, so private and protected methods
            // are found as well.
            for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredMethod(name, types);
                } catch (final NoSuchMethodException e) {
                }
            }
            throw new NoSuchMethodException();
        }
    }

    private Method findSimilarMethod(final String name, final Class<?>[] types) throws NoSuchMethodException {
        final Class<?> type = this.type();

        // When several overloads fit, the first in getMethods order wins, and that order is not
        // specified.
        for (final Method method : type.getMethods()) {
            if (this.matchesMethod(method, name, types)) {
                return method;
            }
        }

        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            for (final Method method : clazz.getDeclaredMethods()) {
                if (this.matchesMethod(method, name, types)) {
                    return method;
                }
            }
        }

        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(types) +
                " could be found on type " + this.type() + ".");
    }

    private boolean matchesMethod(final Method method, final String name, final Class<?>[] types) {
        return method.getName().equals(name) && this.matchesParams(method.getParameterTypes(), types);
    }

    /**
     * Lengths must be equal and each argument must be NullPlaceholder or assignable after boxing.
     * A long parameter with an Integer argument fails, since Long is not assignable from Integer,
     * so no primitive widening happens. Two empty lists match.
     */
    private boolean matchesParams(final Class<?>[] left, final Class<?>[] right) {
        boolean matches = false;
        if (left.length == right.length) {
            matches = true;
            for (int i = 0; i < right.length; ++i) {
                if ((right[i] == NullPlaceholder.class || Reflector.wrapPrimitive(left[i]).isAssignableFrom(Reflector.wrapPrimitive(right[i])))) {
                    matches = true;
                } else {
                    matches = false;
                    break;
                }
            }
        }
        return matches;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof Reflector && this.value.equals(((Reflector) object).get());
    }

    @Override
    public String toString() {
        return this.value.toString();
    }

    public Class<?> type() {
        return this.isClass ? (Class<?>) this.value : this.value.getClass();
    }
}

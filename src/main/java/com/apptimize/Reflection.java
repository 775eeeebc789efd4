package com.apptimize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {

    /**
     * Get a method of a class and either the method or one of its superclass methods.
     */
    public static Method getMethod(Class<?> clazz, String name) {
        if (clazz == null) {
            throw sneakyThrow(new NoSuchMethodException(name));
        }
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }

        return getMethod(clazz.getSuperclass(), name);
    }

    /**
     * Helper for reflection that gets methods for debugging.
     */
    public static String logMethods(Provider provider, Class<?> clazz) {
        final Method[] declaredMethods = clazz.getDeclaredMethods();
        if (declaredMethods.length <= 2) {
            for (int i = 0; i < declaredMethods.length; ++i) {
                String[] components = declaredMethods[i].getName().split(STRINGS[5]);

                if (components.length > 0 && components[components.length - 1] != STRINGS[6]) {
                    return declaredMethods[i].getName();
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(STRINGS[4]);
        builder.append(clazz.getName());
        builder.append(STRINGS[7]);

        if (declaredMethods == null) {
            builder.append(STRINGS[3]);
        } else {
            for (Method method : declaredMethods) {
                builder.append(method.toString());
                builder.append("");
            }
        }

        provider.getSettings().report(EventType.METHOD_LOOKUP, new LogMessage(builder));
        return null;
    }

    /**
     * Get a field of one of a class's superclasses.
     */
    public static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        String fullName = name;

        try {
            Field field = findField(clazz, name, fullName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            logFields(clazz);
            throw e;
        }
    }

    public static boolean hasSuperclassNamed(Object object, String name) {
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            if (clazz.getName().equals(name)) {
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * Get the name of a class.
     */
    public static String getClassName(Class<?> clazz) {
        return clazz.getName().replace("", "");
    }

    /**
     * Get the value of a field.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        try {
            Field field = getField(object.getClass(), fieldName);
            return field.get(object);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Get the value of an integer field.
     */
    public static int getIntField(Object object, String fieldName) {
        try {
            Field field = getField(object.getClass(), fieldName);
            return field.getInt(object);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Get the value of a long field.
     */
    public static long getLongField(Object object, String fieldName) {
        try {
            Field field = getField(object.getClass(), fieldName);
            return field.getLong(object);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Get a method with a specific name that has 0 or more parameters.
     * @throws NoSuchMethodException if method cannot be found
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?> ... types) {
        if (clazz == null) {
            throw sneakyThrow(new NoSuchMethodException(name));
        }

        try {
            return clazz.getDeclaredMethod(name, types);
        } catch (NoSuchMethodException ex) {
            return findMethod(clazz.getSuperclass(), name, types);
        }
    }

    /**
     * Get a method. Return null if not found or if ApptimizeBootstrap2.hasNativeProvider() is false.
     */
    public static Method getMethodSafely(Class<?> clazz, String name, Class<?> ... types) {
        if (!ApptimizeBootstrap2.hasNativeProvider()) return null;

        try {
            return findMethod(clazz, name, types);
        } catch (Exception e) {
            // findMethod throws NoSuchMethodException without declaring it
            if (!(e instanceof NoSuchMethodException)) {
                throw e;
            }
            Logger2.debugSilent(tag, name + STRINGS[1], e);
            return null;
        } finally {
            ApptimizeBootstrap2.shutdown();
        }
    }

    /**
     * Check this class's tag against a prefix.
     * @return true if this class's tag does not start with the prefix
     */
    public static boolean isTagWithoutPrefix() {
        return !tag.startsWith(STRINGS[0]);
    }


    /*------------------------------------------------------------------------------------------------------*
      * Static helper methods
     *-----------------------------------------------------------------------------------------------------*/
    /**
     * Helper for getField.
     */
    private static Field findField(Class<?> clazz, String name, String fullName) throws NoSuchFieldException {
        if (clazz == null || clazz == Object.class) {
            throw new NoSuchFieldException(STRINGS[2] + fullName);
        }

        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return findField(clazz.getSuperclass(), name, clazz.getName() + "" + fullName);
        }
    }

    private static void logFields(Class<?> clazz) {
        if (!BuildFlags.DEBUG || clazz == null || clazz == Object.class) {
            return;
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Logger2.debugQuiet(tag, clazz.getName() + "" + field.getName());
        }

        logFields(clazz.getSuperclass());
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Strings are stored XOR-masked with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] ^= k == 0 ? 103 : k == 1 ? 54 : k == 2 ? 33 : k == 3 ? 121 : 112;
        }
        return new String(chars).intern();
    }

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    private static final String tag = Reflection.class.getSimpleName();
}

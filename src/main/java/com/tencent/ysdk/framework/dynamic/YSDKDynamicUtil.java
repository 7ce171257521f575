package com.tencent.ysdk.framework.dynamic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Dispatches a YSDKApi call by name to the static method of the same name on the shell's
 * YSDKInnerApi whose parameters take the arguments (a boxed primitive for a primitive parameter,
 * null for any reference parameter), and returns its result (null for a void method).
 */
public final class YSDKDynamicUtil {
    private static final String INNER_API = "com.tencent.ysdk.shell.framework.YSDKInnerApi";
    private static volatile Class<?> innerApi;

    private YSDKDynamicUtil() {
    }

    /**
     * @throws NoSuchMethodException when no method of that name takes these arguments
     * @throws Exception             what the target method throws, unwrapped (an Error thrown
     *                               there propagates as it is)
     */
    public static Object invoke(String name, Object... args) throws Exception {
        Object[] params = args == null ? new Object[0] : args;
        Method method = findMethod(name, params);
        if (method == null) {
            throw new NoSuchMethodException(INNER_API + "." + name + " taking " + params.length + " argument(s)");
        }
        try {
            return method.invoke(null, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    private static Method findMethod(String name, Object[] args) throws ClassNotFoundException {
        if (innerApi == null) {
            innerApi = Class.forName(INNER_API);
        }
        for (Method method : innerApi.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && accepts(method.getParameterTypes(), args)) {
                // YSDKInnerApi is package-private: its public methods need this to be called.
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == float.class) {
            return Float.class;
        }
        return Double.class;
    }
}

package com.milevo.hsp.unity;

import com.ixrorio.hsp.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/** Reaches classes by name: calls their static methods and makes proxies of their callbacks. */
public class Reflection {
    private static final String TAG = "Reflection";

    /** Calls the public static method whose parameters take args; null when absent or failing. */
    public static Object callStaticMethod(String className, String method, Object... args) {
        try {
            // getMethods has no set order, so when overloads both accept args, the first one found
            // is called.
            for (Method m : Class.forName(className).getMethods()) {
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), args)) {
                    // A void method or a null result also comes back as null.
                    return m.invoke(null, args);
                }
            }
            Log.w(TAG, "no method " + className + "." + method);
        } catch (Exception e) {
            Log.e(TAG, "cannot call " + className + "." + method, e);
        }
        return null;
    }

    /** A proxy of the nested interface className$interfaceName, or null when it is absent. */
    public static Object proxyHandler(String className, String interfaceName, InvocationHandler h) {
        try {
            Class<?> c = Class.forName(className + "$" + interfaceName);
            // Every call on the proxy goes to h.
            return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, h);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no interface " + className + "$" + interfaceName);
            return null;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Only boolean and int parameters are mapped to their boxes, so a Boolean arg matches
            // boolean and an Integer matches int.
            Class<?> t = types[i] == boolean.class ? Boolean.class : types[i] == int.class ? Integer.class : types[i];
            // A null arg matches any reference parameter but no primitive one.
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}

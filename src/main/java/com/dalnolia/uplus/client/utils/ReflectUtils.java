/*
 * Reads and writes fields and calls methods and constructors by name through reflection, calling
 * setAccessible so private members are reachable. The overloads taking a Class climb obj's
 * superclass chain to that class and look up only members declared on it exactly. The shorter
 * overloads use obj's runtime class.
 */
package com.dalnolia.uplus.client.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static <T> T getFieldValue(Object obj, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // Only fields declared on obj's runtime class are found; an inherited one needs the
        // three-argument form.
        return getFieldValue(obj, obj.getClass(), name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object obj, Class clazz, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Class objClazz = obj.getClass();
        // Walks up until clazz is reached; if clazz is not in the chain, the loop ends at null.
        while (objClazz != null && !objClazz.equals(clazz)) {
            objClazz = objClazz.getSuperclass();
        }

        if (objClazz == null) {
            // A class outside the hierarchy yields null here, whereas methodInvoke throws
            // IllegalArgumentException in the same case.
            return null;
        }

        Field field = objClazz.getDeclaredField(name);
        field.setAccessible(true);
        // The unchecked cast means a wrong T surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) field.get(obj);
    }

    public static void setFieldValue(Object obj, String name, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        // Same lookup rule as the two-argument getter: a field declared on a superclass is not
        // found and throws NoSuchFieldException.
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }

    public static <T> T constructorNewInstance(String className, Class[] constructorTypes,
                                               Object[] constructorArgs) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException,
            InvocationTargetException {
        Class objClazz = Class.forName(className);
        // The types must match a declared constructor exactly; an exception thrown inside the
        // constructor arrives wrapped in InvocationTargetException.
        Constructor con = objClazz.getDeclaredConstructor(constructorTypes);
        con.setAccessible(true);
        return (T) con.newInstance(constructorArgs);
    }

    public static <T> T methodInvoke(Object obj, String name, Class[] parameterTypes,
                                     Object[] parameterValues) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        return methodInvoke(obj, obj.getClass(), name, parameterTypes, parameterValues);
    }

    @SuppressWarnings("unchecked")
    public static <T> T methodInvoke(Object obj, Class clazz, String name, Class[] parameterTypes,
                                     Object[] parameterValues) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {

        Class objClazz = obj.getClass();
        while (objClazz != null && !objClazz.equals(clazz)) {
            objClazz = objClazz.getSuperclass();
        }

        if (objClazz == null) {
            throw new IllegalArgumentException("The target is not a super class of obj");
        }

        Method method = objClazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return (T) method.invoke(obj, parameterValues);
    }
}

package com.dallero.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One method call made by reflection, for libraries that may be absent at run time:
 * {@code new ReflectiveCall(instanceOrNull, "name").forClass(c).withArgument(type, value).invoke()}.
 * With a null instance the method is called as a static method of the class given to forClass;
 * otherwise the class defaults to the instance's own class.
 */
public class ReflectiveCall {

    private final Object instance;
    private final String methodName;
    private Class<?> targetClass;
    private final List<Class<?>> argumentTypes = new ArrayList<Class<?>>();
    private final List<Object> arguments = new ArrayList<Object>();

    public ReflectiveCall(Object instance, String methodName) {
        this.instance = instance;
        this.methodName = methodName;
        this.targetClass = instance == null ? null : instance.getClass();
    }

    public ReflectiveCall forClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public <T> ReflectiveCall withArgument(Class<T> type, T value) {
        argumentTypes.add(type);
        arguments.add(value);
        return this;
    }

    /**
     * Calls the method and returns its result (null for void). A failure inside the called method
     * is rethrown as that method threw it, when it is an Exception.
     */
    public Object invoke() throws Exception {
        if (targetClass == null) {
            throw new IllegalStateException("No class to call " + methodName + " on");
        }
        Class<?>[] types = argumentTypes.toArray(new Class<?>[0]);
        Method method = findMethod(targetClass, types);
        try {
            return method.invoke(instance, arguments.toArray());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    private Method findMethod(Class<?> type, Class<?>[] types) throws NoSuchMethodException {
        try {
            Method method = type.getMethod(methodName, types);
            if (!java.lang.reflect.Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
                // A public method of a non-public class (say, a private implementation of a public
                // interface) can only be called once made accessible.
                method.setAccessible(true);
            }
            return method;
        } catch (NoSuchMethodException ignored) {
            // Not public: look through the declared methods of the class and its superclasses.
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // Try the superclass.
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }
}

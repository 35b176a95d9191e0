package com.dallero.common.util;

/**
 * Tells whether an optional library (such as Google Play Services) is on the class path.
 */
public final class ClassAvailability {

    private ClassAvailability() {
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (LinkageError e) {
            // Present but unusable, for example a dependency of it is missing.
            return false;
        }
    }
}

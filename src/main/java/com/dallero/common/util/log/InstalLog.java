/*
 * A static logging facade: every level call, with or without a throwable, goes to one shared
 * Logger held in a static field. That field starts as an AndroidLogger and can be swapped with
 * setLogger, for example for a TextViewLogger.
 */
package com.dallero.common.util.log;

public class InstalLog {

    private static Logger logger = new AndroidLogger();

    public static int d(String message) {
        return d(message, null);
    }

    public static int d(String message, Throwable throwable) {
        return logger.d(message, throwable);
    }

    public static int i(String message) {
        return i(message, null);
    }

    public static int i(String message, Throwable throwable) {
        return logger.i(message, throwable);
    }

    public static int w(String message) {
        return w(message, null);
    }

    public static int w(String message, Throwable throwable) {
        return logger.w(message, throwable);
    }

    public static int v(String message) {
        return logger.v(message);
    }

    public static int e(String message) {
        return e(message, null);
    }
    public static int e(String message, Throwable throwable) {
        return logger.e(message, throwable);
    }

    /**
     * Replaces the sink for all later calls from any caller; after passing null, later log calls
     * throw NullPointerException.
     */
    public static void setLogger(Logger logger)  {
        InstalLog.logger = logger;
    }
}

/*
 * The level methods each log sink implements; only verbose takes no throwable.
 */
package com.dallero.common.util.log;

public interface Logger {
    int d(String message, Throwable throwable);
    int i(String message, Throwable throwable);
    int v(String message);
    int w(String message, Throwable throwable);
    int e(String message, Throwable throwable);
}

/*
 * Lets a log level be passed around as a value, one method wide.
 */
package com.dravitia.Imanager;

/**
 * Prints one message at one android.util.Log level; returns what Log returns.
 */
public interface LogPrinter {
    int print(String tag, String message);
}

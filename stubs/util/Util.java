/*
 * Thread counts and stacks come from the JVM and are logged at info level.
 */
package util;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the runtime helpers of the trojan Go library: Java threads take the place of
 * goroutines.
 */
public class Util {
    private static final String TAG = "GoRuntime";

    public static void logGoRoutineCount() {
        Log.i(TAG, "goroutines: " + Thread.activeCount());
    }

    public static void logGoroutineStackTrace() {
        StringBuilder stacks = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            stacks.append(entry.getKey().getName()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                stacks.append("\tat ").append(element).append('\n');
            }
        }
        Log.i(TAG, stacks.toString());
    }
}

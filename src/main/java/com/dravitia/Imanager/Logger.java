/*
 * Sends tagged messages to the Android log at a chosen level, splitting long ones into pieces of
 * at most 1000 characters. Each level has a LogPrinter wrapping one Log method, and the public log
 * methods hand their printer to logChunked. logRuntimeState instead delegates to Util.
 */
package com.dravitia.Imanager;

import android.util.Log;

import util.Util;

public final class Logger {

    private final static LogPrinter verbosePrinter = new LogPrinter() {
        @Override
        public int print(String tag, String message) {
            return Log.v(tag, message);
        }
    };

    private final static LogPrinter debugPrinter        = new LogPrinter() {
        @Override
        public int print(String tag, String message) {
            return Log.d(tag, message);
        }
    };

    private final static LogPrinter infoPrinter         = new LogPrinter() {
        @Override
        public int print(String tag, String message) {
            return Log.i(tag, message);
        }
    };

    private final static LogPrinter warningPrinter      = new LogPrinter() {
        @Override
        public int print(String tag, String message) {
            return Log.w(tag, message);
        }
    };

    private final static LogPrinter errorPrinter        = new LogPrinter() {
        @Override
        public int print(String tag, String message) {
            return Log.e(tag, message);
        }
    };


    /**
     * 当前go程数量
     * 当前go程栈
     */
    public static void logRuntimeState()
    {
        Util.logGoRoutineCount();
        Util.logGoroutineStackTrace();
    }

    /**
     * For a 2500-character message chunkCount is 2. Pieces 0-1000 and 1000-2000 print whole; at
     * i=2 max is 3000, past the end, so 2000-2500 prints and the loop stops. Messages shorter than
     * 1000 go out in one call.
     */
    private static void logChunked(String message, LogPrinter printer, String TAG) {

        final int maxSize = 1000;
        if (message.length() < maxSize) {
            printer.print(TAG, message);
        } else {
            int chunkCount = message.length() / maxSize;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = maxSize * (i + 1);
                if (max >= message.length()) {
                    printer.print(TAG, message.substring(maxSize * i, message.length()));
                    // Stops here, so a length that is a multiple of 1000 prints no empty piece.
                    break;
                } else {
                    printer.print(TAG, message.substring(maxSize * i, max));
                }
            }
        }
    }

    public static void logError(String TAG,String message){
        logChunked(message,errorPrinter,TAG);
    }

    public static void logInfo(String TAG,String message){
        logChunked(message,infoPrinter,TAG);
    }

    public static void logVerbose(String TAG,String message){
        logChunked(message,verbosePrinter,TAG);
    }
}

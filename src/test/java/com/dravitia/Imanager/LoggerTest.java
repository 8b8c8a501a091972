/*
 * Checks through Robolectric's ShadowLog how Logger splits long messages, and that it logs runtime
 * state.
 */
package com.dravitia.Imanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void longMessageGoesOutInPiecesOfAtMost1000() {
        Logger.logError("Long", "x".repeat(2500));
        Logger.logInfo("Short", "y".repeat(999));
        List<ShadowLog.LogItem> pieces = ShadowLog.getLogsForTag("Long");
        // 2500 characters split into pieces of 1000, 1000 and 500, and the last piece is still at
        // ERROR.
        assertEquals(3, pieces.size());
        assertEquals(1000, pieces.get(0).msg.length());
        assertEquals(1000, pieces.get(1).msg.length());
        assertEquals(500, pieces.get(2).msg.length());
        assertEquals(Log.ERROR, pieces.get(2).type);
        Logger.logVerbose("Even", "z".repeat(2000));
        // 2000 characters split into exactly two pieces, with no empty third.
        assertEquals(2, ShadowLog.getLogsForTag("Even").size());
        // 999 characters stay one piece, logged at INFO.
        assertEquals(1, ShadowLog.getLogsForTag("Short").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("Short").get(0).type);
    }

    @Test
    public void runtimeStateIsLogged() {
        Logger.logRuntimeState();
        // Only requires that something reaches the GoRuntime tag.
        assertFalse(ShadowLog.getLogsForTag("GoRuntime").isEmpty());
    }
}

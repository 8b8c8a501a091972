/*
 * Starts the account server once per JVM on the port from the IMANAGER_URL_1 environment variable,
 * and lets tests stop it. It also gives a polling wait that drains Robolectric's main looper, so
 * results posted from background threads are delivered.
 */
package com.dravitia.Imanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/** Runs the stand-in server where IMANAGER_URL_1 points, and waits on work from other threads. */
public final class TestSupport {
    private static HttpServer server;

    public static void startServer() throws Exception {
        // The static field stops repeated calls from binding the port twice, so a new start only
        // takes effect after stopServer.
        if (server == null) {
            int port = URI.create(System.getenv("IMANAGER_URL_1")).getPort();
            server = AccountServer.start(port, "stubs/server/sample-data.json");
        }
    }

    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs whatever other threads posted to the paused main looper; without
            // it those callbacks would never run and the condition could not turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}

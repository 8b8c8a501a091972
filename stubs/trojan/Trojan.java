/*
 * One static listener is shared by both calls: stopClient closes it, the blocked accept then
 * throws, and runClient logs and returns.
 */
package trojan;

import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the trojan proxy engine (a Go library bound for Java). runClient reads the client
 * config and listens on its local_addr:local_port until stopClient(); it proxies nothing and
 * closes each connection it accepts.
 */
public class Trojan {
    private static final String TAG = "Trojan";
    private static ServerSocket listener;

    /** Blocks while the client runs. A bad or missing config is logged and nothing listens. */
    public static void runClient(String path) {
        ServerSocket socket;
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            socket = new ServerSocket(config.getInt("local_port"), 50, InetAddress.getByName(config.getString("local_addr")));
        } catch (Exception e) {
            Log.e(TAG, "client not started: " + e);
            return;
        }
        synchronized (Trojan.class) {
            listener = socket;
        }
        Log.i(TAG, "client listening on " + socket.getLocalSocketAddress());
        try {
            while (true) {
                Socket connection = socket.accept();
                connection.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "client stopped");
        }
    }

    public static synchronized void stopClient() {
        if (listener != null) {
            try {
                listener.close();
            } catch (IOException e) {
                Log.e(TAG, "stop: " + e);
            }
            listener = null;
        }
    }
}

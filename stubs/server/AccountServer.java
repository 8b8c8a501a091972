/*
 * Reads each POST body as a URL-encoded form and checks an MD5 sign over ukey, upass, c, route (on
 * /line only), tmp and a salt. It then looks up the account and answers with a JSON object holding
 * State, Info and ExitTime. Every reply has status 200; failures carry State FAIL and a reason,
 * and a JSON error in the data gives an empty body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the account and line server that LoginThread (/login) and JsonConfigThread (/line)
 * POST to. Loopback only. Accounts (ukey, upass, exitime as yyyy-MM-dd) and lines (route to the
 * line's trojan client profile) come from a JSON data file; sample-data.json beside it.
 * Usage: AccountServer PORT DATA_FILE
 */
public class AccountServer {
    private static final String LOGIN_SALT = "YOUR_SIGN_SALT";
    private static final String LINE_SALT = "YOUR_SIGN_SALT_X";

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> answer(exchange, data, false));
        server.createContext("/line", exchange -> answer(exchange, data, true));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONObject data, boolean line) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        byte[] reply;
        try {
            reply = reply(form, data, line).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = new byte[0];
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static JSONObject reply(Map<String, String> form, JSONObject data, boolean line) throws JSONException {
        String ukey = form.get("ukey");
        String upass = form.get("upass");
        String route = form.get("route");
        String signed = ukey + upass + form.get("c") + (line ? route : "") + form.get("tmp") + (line ? LINE_SALT : LOGIN_SALT);
        if (!md5Hex(signed).equals(form.get("sign"))) {
            return fail("bad sign");
        }
        JSONObject account = null;
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("ukey").equals(ukey)) {
                account = accounts.getJSONObject(i);
            }
        }
        if (account == null) {
            return fail("no such account");
        }
        if (!account.getString("upass").equals(upass)) {
            return fail("wrong password");
        }
        String exitime = account.getString("exitime");
        if (LocalDate.now().isAfter(LocalDate.parse(exitime))) {
            return fail("account expired");
        }
        String info;
        if (line) {
            JSONObject profile = data.getJSONObject("lines").optJSONObject(route);
            if (profile == null) {
                return fail("no such line");
            }
            info = profile.toString();
        } else {
            info = new JSONObject().put("uid", ukey).put("upass", upass).put("exitime", exitime).toString();
        }
        return new JSONObject().put("State", "SUCCESS").put("Info", info).put("ExitTime", exitime);
    }

    private static JSONObject fail(String reason) throws JSONException {
        return new JSONObject().put("State", "FAIL").put("Info", reason);
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Wraps one org.json object as the profile. The constructor seeds client defaults, the setters
 * overwrite single keys, and fromJson swaps in a whole new object.
 */
package com.dravitia.Imanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trojan client profile, kept as the trojan client config that ConfigStore writes:
 * run_type, local_addr, local_port, remote_addr, remote_port and password (a list).
 */
public class LineSink {
    private JSONObject config = new JSONObject();

    public LineSink() {
        put("run_type", "client");
        put("local_addr", "127.0.0.1");
        put("local_port", 1080);
    }

    /** Failures are printed and leave the profile as it was. */
    public void fromJson(String json) {
        try {
            // Replaces the object outright, so run_type, local_addr and local_port survive only if
            // the new JSON carries them.
            config = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        return config.toString();
    }

    /** The line's profile JSON, as the server sends it, becomes this profile. */
    public void setLineContent(String json) {
        fromJson(json);
    }

    public String getRemoteAddr() {
        // Gives null, not an empty string, when remote_addr is absent.
        return config.optString("remote_addr", null);
    }

    public int getRemotePort() {
        // optInt gives 0 when remote_port is missing or not a number.
        return config.optInt("remote_port");
    }

    public String getPassword() {
        JSONArray passwords = config.optJSONArray("password");
        // Only the first entry counts; a missing key, a non-array value or an empty array all give
        // null.
        return passwords == null ? null : passwords.optString(0, null);
    }

    public void setRemoteAddr(String remoteAddr) {
        put("remote_addr", remoteAddr);
    }

    public void setRemotePort(int remotePort) {
        put("remote_port", remotePort);
    }

    public void setPassword(String password) {
        // Stored as a one-element array, the shape getPassword reads back.
        put("password", new JSONArray().put(password));
    }

    /**
     * Lets callers set keys without handling JSONException; on failure the key keeps its old
     * value.
     */
    private void put(String name, Object value) {
        try {
            config.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

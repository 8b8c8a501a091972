package com.dravitia.Imanager.Mynew.Activity;

import static com.dravitia.Imanager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravitia.Imanager.ConfigStore;
import com.dravitia.Imanager.LineSink;
import com.dravitia.Imanager.R;
import com.dravitia.Imanager.TestSupport;
import com.dravitia.Imanager.TrojanServiceCallback;
import com.dravitia.Imanager.exempt.activity.ExemptAppActivity;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserTest {
    private ActivityUser activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent().putExtra("uid", "10001").putExtra("Info_pass", "secret1").putExtra("exitime", "2099-01-01");
        activity = Robolectric.buildActivity(ActivityUser.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void connectLine(int position) {
        ((Spinner) activity.findViewById(R.id.line_spinner)).setSelection(position);
        activity.findViewById(R.id.connect_btn).performClick();
    }

    /**
     * True when something accepts a TCP connection on the local port; used to see whether the
     * client is running.
     */
    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void showsAccountAndOpensPayShareAndExemptApps() {
        assertTrue(text(R.id.uid_text).contains("10001"));
        assertTrue(text(R.id.exitime_text).contains("2099-01-01"));
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.pay_btn).performClick();
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(ActivityPay.class.getName(), pay.getComponent().getClassName());
        assertEquals("10001", pay.getStringExtra("userName"));
        activity.findViewById(R.id.share_btn).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        assertEquals("10001", share.getStringExtra("userName"));
        activity.findViewById(R.id.exempt_btn).performClick();
        assertEquals(ExemptAppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payAndSharePagesLoadTheUsersUrl() {
        // Both pages take userName and append it to their base URL.
        Intent intent = new Intent().putExtra("userName", "10001");
        ActivityPay pay = Robolectric.buildActivity(ActivityPay.class, intent).setup().get();
        assertEquals("https://www.service.example/api/pay/10001",
                shadowOf((WebView) pay.findViewById(R.id.pay_webView)).getLastLoadedUrl());
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        assertEquals("https://www.service.example/codex/10001",
                shadowOf((WebView) share.findViewById(R.id.share_webView)).getLastLoadedUrl());
    }

    @Test
    public void connectFetchesStoresAndRunsTheLineThenDisconnects() throws Exception {
        connectLine(0);
        // Waits for both the connected text and a listener on 18801, the port the running client
        // is expected to open.
        waitFor(() -> text(R.id.status_text).equals("已连接") && listening(18801));
        // The expiry shown now comes from the line reply, replacing the 2099-01-01 passed in.
        assertTrue(text(R.id.exitime_text).contains("2099-12-31"));

        File lineFile = new File(activity.getFilesDir(), "p1");
        // The stored line file p1 must not hold the host in plain text.
        assertFalse(new String(Files.readAllBytes(lineFile.toPath())).contains("line1.service.example"));
        JSONObject line = new JSONObject(new EncryptedFileStore(activity, 1).readDecrypted(4));
        assertEquals("line1.service.example", line.getString("remote_addr"));
        // config.json holds the same remote address, port and password that the client was started
        // with.
        LineSink config = ConfigStore.readProfile(new File(activity.getFilesDir(), "config.json").getPath());
        assertEquals("line1.service.example", config.getRemoteAddr());
        assertEquals(443, config.getRemotePort());
        assertEquals("line1-pass", config.getPassword());
        // Neither the account password nor the line password may appear in any log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("secret1") || item.msg.contains("line1-pass")));

        // A second click sees connected and stops the client; the status turns back and the port
        // closes.
        activity.findViewById(R.id.connect_btn).performClick();
        waitFor(() -> text(R.id.status_text).equals("未连接"));
        assertFalse(listening(18801));
    }

    @Test
    public void unknownLineAndStoppedServerShowTheirMessageAndStartNothing() throws Exception {
        // Position 2 names a line the server rejects, and its Info text becomes the status.
        connectLine(2);
        waitFor(() -> text(R.id.status_text).equals("no such line"));
        TestSupport.stopServer();
        try {
            connectLine(0);
            // With the server down, JsonConfigThread reports a failure and the timeout text is
            // shown.
            waitFor(() -> text(R.id.status_text).equals("连接超时"));
        } finally {
            TestSupport.startServer();
        }
        // Neither failure reaches startLine, so no config.json is written and no client listens.
        assertFalse(new File(activity.getFilesDir(), "config.json").exists());
        assertFalse(listening(18801));
    }

    @Test
    public void proxyCallsReachTheScreenThroughOnTransact() throws Exception {
        // Because queryLocalInterface returns null, asInterface wraps this binder in a proxy
        // instead of handing back the stub. Calls are then parceled and go through the stub's
        // onTransact.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards the raw transaction to the real stub.
                return activity.statusCallback.transact(code, data, reply, flags);
            }
        };
        TrojanServiceCallback proxy = TrojanServiceCallback.Stub.asInterface(remote);
        assertNotSame(activity.statusCallback, proxy);
        proxy.onStatus(2, "from proxy");
        waitFor(() -> text(R.id.status_text).equals("from proxy"));
        proxy.onConnectionInfo("{}", true, 5L, "2030-01-01");
        waitFor(() -> text(R.id.status_text).equals("已连接"));
        assertTrue(text(R.id.exitime_text).contains("2030-01-01"));
        // The stub's update also sets the activity's connected flag.
        assertTrue(activity.connected);
    }
}

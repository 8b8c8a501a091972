/*
 * Drives the launch screen against the local server that TestSupport starts before each test. A
 * stored account leads to a login and then to ActivityUser started for result 1688, with or
 * without an expiry depending on the server's answer. With no stored account, the web sign-in
 * opens. A stopped server shows a timeout toast. Only permissions not yet granted are requested,
 * with code 1002.
 */
package com.dravitia.Imanager.Mynew.Activity;

import static com.dravitia.Imanager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;


import com.dravitia.Imanager.TestSupport;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Starting the app: Robolectric builds the launcher activity, ActivityLoading. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {
    /**
     * The context for EncryptedFileStore and the permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Shared with ActivitySignInWebTest: starts the launcher and returns the first for-result
     * start with code 1688, which must target ActivityUser.
     */
    static ShadowActivity.IntentForResult launchAndAwaitAccountScreen() throws Exception {
        ShadowActivity loading = shadowOf(Robolectric.buildActivity(ActivityLoading.class).setup().get());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The permission request (1002) may be started for result too: it is passed over.
        waitFor(() -> (started[0] = loading.getNextStartedActivityForResult()) != null && started[0].requestCode == 1688);
        assertEquals(ActivityUser.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0];
    }

    @Test
    public void storedAccountLogsInAndOpensAccountScreen() throws Exception {
        // Seeds the stored account the launcher logs in with.
        new EncryptedFileStore(app).saveEncrypted("10001", "secret1");
        Intent intent = launchAndAwaitAccountScreen().intent;
        assertEquals("10001", intent.getStringExtra("uid"));
        assertEquals("secret1", intent.getStringExtra("Info_pass"));
        // The expiry comes from the server's reply for account 10001.
        assertEquals("2099-12-31", intent.getStringExtra("exitime"));
        // No log line may contain the password.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("secret1")));
    }

    @Test
    public void refusedLoginIsLoggedAndOpensAccountScreenWithStoredPassword() throws Exception {
        new EncryptedFileStore(app).saveEncrypted("10002", "secret2");
        // The server refuses account 10002, yet the account screen still opens with the stored uid
        // and password.
        Intent intent = launchAndAwaitAccountScreen().intent;
        assertEquals("10002", intent.getStringExtra("uid"));
        assertEquals("secret2", intent.getStringExtra("Info_pass"));
        // A refusal carries no expiry; its text is logged under JsonResponse_tag.
        assertNull(intent.getStringExtra("exitime"));
        assertTrue(ShadowLog.getLogsForTag("JsonResponse_tag").get(0).msg.contains("account expired"));
    }

    @Test
    public void noStoredAccountOpensSignIn() {
        ShadowActivity loading = shadowOf(Robolectric.buildActivity(ActivityLoading.class).setup().get());
        // Without a stored account, the sign-in screen is started at once and not for result, so
        // no waiting is needed.
        assertEquals(ActivitySignIn_web.class.getName(),
                loading.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTimeoutToast() throws Exception {
        new EncryptedFileStore(app).saveEncrypted("10001", "secret1");
        // Stopped before the launcher is built, so its login request cannot connect.
        TestSupport.stopServer();
        try {
            Robolectric.buildActivity(ActivityLoading.class).setup();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally, so later tests find the server up even if the assertion fails.
            TestSupport.startServer();
        }
    }

    @Test
    public void requestsOnlyMissingPermissions() {
        // Pre-granting INTERNET shows that granted permissions are left out of the request.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ShadowActivity loading = shadowOf(Robolectric.buildActivity(ActivityLoading.class).setup().get());
        ShadowActivity.PermissionsRequest request = loading.getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.FOREGROUND_SERVICE));
        assertTrue(asked.contains(Manifest.permission.ACCESS_WIFI_STATE));
        assertFalse(asked.contains(Manifest.permission.INTERNET));
    }
}

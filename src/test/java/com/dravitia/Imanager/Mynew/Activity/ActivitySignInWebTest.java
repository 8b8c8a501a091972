/*
 * Skips the web page and calls the WebInterface bridge the activity registered as android, the way
 * the page's script would. Success must store the account, open ActivityUser and let a later
 * launch log in. A refusal only shows its Info, and non-JSON input changes nothing visible.
 */
package com.dravitia.Imanager.Mynew.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravitia.Imanager.R;
import com.dravitia.Imanager.TestSupport;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;
import com.dravitia.Imanager.webbridge.WebInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The sign-in page's part is a call of the bridge that the screen registered. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignInWebTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and bridge.
     */
    private final ActivitySignIn_web activity = Robolectric.buildActivity(ActivitySignIn_web.class).setup().get();
    private final WebInterface bridge = (WebInterface)
            shadowOf((WebView) activity.findViewById(R.id.signIn_webView)).getJavascriptInterface("android");

    @Test
    public void successStoresAccountOpensAccountScreenAndNextStartLogsIn() throws Exception {
        // Info is itself a JSON string nested inside the reply, holding uid, upass and exitime.
        bridge.handleJs("{\"State\":\"SUCCESS\",\"Info\":\"{\\\"uid\\\":\\\"10001\\\",\\\"upass\\\":\\\"secret1\\\",\\\"exitime\\\":\\\"2099-12-31\\\"}\"}");
        EncryptedFileStore store = new EncryptedFileStore(activity);
        // Store slots 1 and 2 hold the uid and the password.
        assertEquals("10001", store.readDecrypted(1));
        assertEquals("secret1", store.readDecrypted(2));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1688, started.requestCode);
        assertEquals(ActivityUser.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("secret1", started.intent.getStringExtra("Info_pass"));
        assertEquals("2099-12-31", started.intent.getStringExtra("exitime"));

        // This class has no setUp, so the server is started here before the launch that should log
        // in with the stored account.
        TestSupport.startServer();
        Intent login = ActivityLoadingTest.launchAndAwaitAccountScreen().intent;
        assertEquals("10001", login.getStringExtra("uid"));
        assertEquals("2099-12-31", login.getStringExtra("exitime"));
    }

    @Test
    public void refusalShowsInfoAndNonJsonIsOnlyLogged() {
        bridge.handleJs("{\"State\":\"FAIL\",\"Info\":\"wrong password\"}");
        // Sent after the refusal: if it produced a toast, the count would be 2.
        bridge.handleJs("not json");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Neither reply stores an account or opens a screen.
        assertNull(new EncryptedFileStore(activity).readDecrypted(1));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}

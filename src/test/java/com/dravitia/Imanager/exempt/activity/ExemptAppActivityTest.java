/*
 * Installs two packages in Robolectric's package manager, then opens ExemptAppActivity, ticks
 * entries in its fragment's list and presses back. It then reopens the screen to check that the
 * ticks were saved to the exempt_apps preferences and shown again. The list is filled
 * asynchronously, so each opening waits until the adapter is set.
 */
package com.dravitia.Imanager.exempt.activity;

import static com.dravitia.Imanager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExemptAppActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void installTwoApps() {
        // Package names come from the labels, so Alpha gives com.example.alpha; nonLocalizedLabel
        // is the text that position matches against.
        for (String name : new String[] {"Alpha", "Beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Opens the screen and waits for its list. */
    private ExemptAppActivity open(ListView[] list) throws Exception {
        ExemptAppActivity activity = Robolectric.buildActivity(ExemptAppActivity.class).setup().get();
        list[0] = (ListView) activity.getSupportFragmentManager().findFragmentByTag("ExemptAppFragment").getView();
        waitFor(() -> list[0].getAdapter() != null);
        return activity;
    }

    /**
     * Compares each item to the label with equals, so the adapter's items must be the label
     * strings; it throws instead of returning -1, so a missing app fails the test.
     */
    private static int position(ListView list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void ticksAreKeptOnBackAndShownNextTime() throws Exception {
        ListView[] list = new ListView[1];
        ExemptAppActivity activity = open(list);
        list[0].setItemChecked(position(list[0], "Alpha"), true);
        // Only checks that Beta is listed; it is left unticked.
        position(list[0], "Beta");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(list);
        assertTrue(list[0].isItemChecked(position(list[0], "Alpha")));
        assertFalse(list[0].isItemChecked(position(list[0], "Beta")));
        list[0].setItemChecked(position(list[0], "Alpha"), false);
        activity.onBackPressed();
        // The saved set must be empty, not absent, since getStringSet would return the null
        // default for a missing key.
        assertEquals(Collections.emptySet(),
                app.getSharedPreferences("exempt_apps", Context.MODE_PRIVATE).getStringSet("packages", null));
    }
}

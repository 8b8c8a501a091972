package com.dravitia.Imanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static LineSink profile(String link) {
        return TrojanUriParser.parse(link);
    }

    @Test
    public void singleProfileRoundTripsAndIsLogged() {
        String path = new File(folder.getRoot(), "config.json").getPath();
        // A missing file reads as null rather than throwing.
        assertNull(ConfigStore.readProfile(path));
        ConfigStore.writeProfile(profile("trojan://p1@one.service.example:443"), path);
        LineSink read = ConfigStore.readProfile(path);
        assertEquals("one.service.example", read.getRemoteAddr());
        assertEquals(443, read.getRemotePort());
        assertEquals("p1", read.getPassword());
        // readConfig is checked only by what it logs: the first TrojanConfig entry must include
        // the host.
        ConfigStore.readConfig(path);
        assertTrue(ShadowLog.getLogsForTag("TrojanConfig").get(0).msg.contains("one.service.example"));
    }

    @Test
    public void profileListRoundTrips() {
        String path = new File(folder.getRoot(), "list.json").getPath();
        // A missing list file reads as an empty list.
        assertTrue(ConfigStore.readProfileList(path).isEmpty());
        assertTrue(ConfigStore.writeProfileList(Arrays.asList(
                profile("trojan://p1@one.service.example:443"), profile("trojan://p2@two.service.example:8443")), path));
        List<LineSink> read = ConfigStore.readProfileList(path);
        assertEquals(2, read.size());
        // Order is kept: index 1 is the second link.
        assertEquals("two.service.example", read.get(1).getRemoteAddr());
        assertEquals("p2", read.get(1).getPassword());
    }

    @Test
    public void updateLocalPortChangesOnlyThePort() throws Exception {
        File file = new File(folder.getRoot(), "config.json");
        // With no file yet, updating the port must not create one.
        ConfigStore.updateLocalPort(file.getPath(), 2000);
        assertFalse(file.exists());
        ConfigStore.writeProfile(profile("trojan://p1@one.service.example:443"), file.getPath());
        ConfigStore.updateLocalPort(file.getPath(), 2000);
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath())));
        // Only local_port moves to 2000; the client defaults and remote fields stay as written.
        assertEquals(2000, config.getInt("local_port"));
        assertEquals("127.0.0.1", config.getString("local_addr"));
        assertEquals("client", config.getString("run_type"));
        assertEquals("one.service.example", config.getString("remote_addr"));
        assertEquals("p1", config.getJSONArray("password").getString(0));
    }
}

/*
 * Checks TrojanUriParser in both directions. The password, host and port of a trojan link land in
 * the returned LineSink, and toUri rebuilds the same link. A different scheme, no scheme, or a
 * host containing a space gives null rather than an exception.
 */
package com.dravitia.Imanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrojanUriParserTest {

    @Test
    public void linkRoundTripsThroughProfile() {
        LineSink profile = TrojanUriParser.parse("trojan://pass-1@line.service.example:8443");
        assertEquals("line.service.example", profile.getRemoteAddr());
        assertEquals(8443, profile.getRemotePort());
        assertEquals("pass-1", profile.getPassword());
        assertEquals("trojan://pass-1@line.service.example:8443", TrojanUriParser.toUri(profile));
    }

    @Test
    public void otherSchemeMissingSchemeAndBadInputGiveNull() {
        assertNull(TrojanUriParser.parse("http://pass@line.service.example:443"));
        assertNull(TrojanUriParser.parse("line.service.example"));
        assertNull(TrojanUriParser.parse("trojan://bad host"));
    }
}

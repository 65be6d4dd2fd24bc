/*
 * Checks NetworkParser against wpa_supplicant.conf text written through Phone. Quoted, hex and
 * open networks are read in file order, blocks without an ssid are dropped, and a failed parse
 * after the file is gone empties the earlier result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvivan.wifipasswordshowpro.Phone;

import java.util.List;

import org.junit.Test;

public class NetworkParserTest {
    @Test
    public void readsQuotedHexAndOpenNetworksAndSkipsBlocksWithoutSsid() throws Exception {
        // Four blocks follow the header lines: a quoted ssid whose psk holds '=' and an escaped
        // quote, a hex ssid, an open network with no psk, and a block with only a psk.
        Phone.write("ctrl_interface=/data/misc/wifi/sockets\nupdate_config=1\n\n"
                + "network={\n\tssid=\"Home Net\"\n\tpsk=\"a=b \\\"c\"\n\tkey_mgmt=WPA-PSK\n\tpriority=3\n}\n"
                + "network={\n\tssid=436166c3a9\n\tpsk=\"cafe1234\"\n}\n"
                + "network={\n\tssid=\"Library\"\n\tkey_mgmt=NONE\n}\n"
                + "network={\n\tpsk=\"orphan\"\n}\n");
        NetworkParser parser = new NetworkParser();

        assertTrue(parser.parse());
        List<NetworkParser.Network> networks = parser.getNetworks();
        // Three, because the block with only a psk is skipped.
        assertEquals(3, networks.size());
        assertEquals("Home Net", networks.get(0).get(NetworkParser.Key.SSID));
        // Only the outer quotes are stripped. The backslash and the text after the inner '=' are
        // kept as written.
        assertEquals("a=b \\\"c", networks.get(0).get(NetworkParser.Key.PSK));
        // The unquoted ssid is read as hex, giving Café.
        assertEquals("Café", networks.get(1).get(NetworkParser.Key.SSID));
        assertEquals("Library", networks.get(2).get(NetworkParser.Key.SSID));
        assertNull(networks.get(2).get(NetworkParser.Key.PSK));
    }

    @Test
    public void missingFileFailsCleanlyAndDropsTheLastResult() throws Exception {
        Phone.write("network={\n\tssid=\"Home\"\n}\n");
        NetworkParser parser = new NetworkParser();
        assertTrue(parser.parse());

        Phone.remove();

        // A failed parse clears the networks kept from the previous success instead of leaving
        // them in place.
        assertFalse(parser.parse());
        assertTrue(parser.getNetworks().isEmpty());
    }
}

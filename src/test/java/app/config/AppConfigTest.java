/*
 * Checks how AppConfig reads a JSON string whose fields use short keys, for example "e" for the
 * title and "mc" for the merchant code. The first test gives every key. The second expects reading
 * to stop at the first missing key, so later keys stay unset even when present, and expects a null
 * string to leave the fields unset.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppConfigTest {
    @Test
    public void parsesEveryShortKey() {
        // "t" holds "TRUE", which the test expects to enable the config, uppercase included.
        AppConfig c = new AppConfig("{\"t\":\"TRUE\",\"e\":\"title\",\"i\":\"id\",\"d\":\"serial\",\"ks\":\"store\","
                + "\"sc\":\"sig\",\"mc\":\"m01\",\"an\":\"app\",\"av\":\"1.2\",\"s\":\"sign\",\"sr\":\"secret\"}");
        assertTrue(c.isEnabled());
        assertEquals("title", c.getTitle());
        assertEquals("id", c.getIdentifier());
        assertEquals("serial", c.getSerial());
        assertEquals("store", c.getKeyStore());
        assertEquals("sig", c.getSignature());
        assertEquals("m01", c.getMerchantCode());
        assertEquals("app", c.getAppName());
        assertEquals("1.2", c.getAppVersion());
        assertEquals("sign", c.getSign());
        assertEquals("secret", c.getSecret());
    }

    @Test
    public void aMissingKeyLeavesItAndTheLaterFieldsUnset() {
        // "t" is "yes", which is expected to count as disabled; "i" is absent, so "d" after it is
        // expected to stay unset too.
        AppConfig c = new AppConfig("{\"t\":\"yes\",\"e\":\"title\",\"d\":\"serial\"}");
        assertFalse(c.isEnabled());
        assertEquals("title", c.getTitle());
        assertNull(c.getIdentifier());
        assertNull(c.getSerial());
        assertNull(new AppConfig(null).getTitle());
    }
}

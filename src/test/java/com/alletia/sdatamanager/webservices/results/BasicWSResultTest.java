/*
 * Checks how BasicWSResult classifies a result code, a message and an HTTP status as OK, KO or a
 * fatal error.
 */
package com.alletia.sdatamanager.webservices.results;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasicWSResultTest {

    /**
     * Takes the result code before the message, the reverse of the constructor's order.
     */
    private static BasicWSResult result(String result, String message, int httpCode) {
        BasicWSResult r = new BasicWSResult(message, result);
        r.setHttpCode(httpCode);
        return r;
    }

    @Test
    public void koCoversEmptyKoAnd401() {
        assertFalse(result("OK", "", 200).isKO());
        assertTrue(result("", "", 200).isKO());
        assertTrue(result("KO", "", 200).isKO());
        // A 401 makes an OK result KO while it stays OK; a code other than OK or KO, such as X, is
        // neither.
        assertTrue(result("OK", "", 401).isKO());
        assertTrue(result("OK", "", 401).isOK());
        BasicWSResult other = result("X", "", 200);
        assertFalse(other.isKO());
        assertFalse(other.isOK());
    }

    @Test
    public void fatalErrorNeedsANonOkResult() {
        assertTrue(result("KO", "1001", 200).isFatalError());
        assertTrue(result("KO", "", 401).isFatalError());
        // An OK result is not fatal here, even with 1001 and a 401.
        assertFalse(result("OK", "1001", 401).isFatalError());
        assertFalse(result("KO", "No existe la película 9", 200).isFatalError());
    }
}

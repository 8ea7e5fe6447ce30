/*
 * Wraps a stub advertising-id service in the proxy and checks that the id and the tracking-limit
 * flag come back through the binder calls.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {

    @Test
    public void readsTheIdAndTheLimitFlagThroughTheBinder() throws Exception {
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(new AdvertisingIdServiceStub("ad-id-42"));

        assertEquals("ad-id-42", proxy.getId());
        // Each call must return the flag it was given, so both values are checked.
        assertFalse(proxy.setAdTrackingLimited(false));
        assertTrue(proxy.setAdTrackingLimited(true));
    }
}

/*
 * Checks AdvertisingIdServiceStub.asInterface under Robolectric. Null gives null, and an object
 * that is already a local implementation comes back unchanged. Any other binder is wrapped in
 * AdvertisingIdServiceProxy, whose calls must return what the service object was built with.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AdvertisingIdServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceStubTest {

    @Test
    public void asInterfaceGivesNullOrTheLocalImplementation() {
        assertNull(AdvertisingIdServiceStub.asInterface(null));
        AdvertisingIdServiceStub local = new AdvertisingIdServiceStub() {
            @Override
            public boolean isLimitAdTrackingEnabled() {
                return false;
            }

            @Override
            public String getId() {
                return "local";
            }

            @Override
            public boolean setOptOut(boolean optOut) {
                return optOut;
            }
        };
        assertSame(local, AdvertisingIdServiceStub.asInterface(local));
    }

    @Test
    public void proxyTalksToTheServiceOverBinder() throws Exception {
        AdvertisingIdServiceStandIn service = new AdvertisingIdServiceStandIn("38400000-8cf0-11bd-b23e-10b96e40000d", true);
        AdvertisingIdService proxy = AdvertisingIdServiceStub.asInterface(service);

        assertTrue(proxy instanceof AdvertisingIdServiceProxy);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // Checks both the returned value and the service's own optOut field after
        // setOptOut(false), so the call has to reach the service.
        assertFalse(proxy.setOptOut(false));
        assertFalse(service.optOut);
    }
}

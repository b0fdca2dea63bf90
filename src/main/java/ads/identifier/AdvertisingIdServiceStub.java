/*
 * Turns an IBinder into an AdvertisingIdService: null gives null, a same-process object
 * implementing the interface is returned as is, and any other binder is wrapped in a proxy that
 * marshals calls into parcels.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BinderBase implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder b) {
        if (b == null) return null;
        IInterface iface = b.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return (iface instanceof AdvertisingIdService) ? (AdvertisingIdService) iface : new AdvertisingIdServiceProxy(b);
    }
}

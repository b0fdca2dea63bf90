/* Stand-in for the Play-services advertising-id service, answering over binder transactions. */
package stubs;

import android.os.Binder;
import android.os.Parcel;

/** Answers transaction 1 (id), 2 (set opt-out, answering the value received) and 6 (limit ad tracking). */
public class AdvertisingIdServiceStandIn extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;
    private final boolean limitAdTracking;
    public boolean optOut;

    public AdvertisingIdServiceStandIn(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 2:
                optOut = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(optOut ? 1 : 0);
                return true;
            case 6:
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                // Codes other than 1, 2 and 6 return false here, without falling back to
                // Binder.onTransact, which answers interface and dump transactions.
                return false;
        }
    }
}

/*
 * Client side of the advertising-ID binder interface. Each call builds a request parcel headed by
 * the interface token and sends it under a fixed transaction code through RemoteProxy. It then
 * reads the typed reply and recycles the reply parcel.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxy implements AdvertisingIdService {
    /**
     * The descriptor is written as the interface token on every request, so it has to match the
     * one the remote service checks.
     */
    AdvertisingIdServiceProxy(IBinder b) {super(b, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");}
    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        boolean result;
        Parcel reply = transactAndRead(6, createRequestParcel());
        result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(1, createRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean setOptOut(boolean optOut) throws RemoteException {
        Parcel request = createRequestParcel();
        // The flag is written after the interface token that createRequestParcel already put in
        // the parcel.
        ParcelHelper.writeBoolean(request, optOut);
        Parcel reply = transactAndRead(2, request);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}

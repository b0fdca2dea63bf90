package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxy implements AdvertisingIdService {
    /**
     * The descriptor is written as the interface token of every request and must match the
     * service's.
     */
    AdvertisingIdServiceProxy(IBinder b) {super(b, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");}
    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        boolean result;
        // Codes 6, 1 and 2 must match the service's transaction numbering. Each reply is recycled
        // after reading.
        Parcel reply = transactAndRead(6, createRequestParcel());
        result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
    @Override
    public final String getId() throws RemoteException {
        Parcel parcel = transactAndRead(1, createRequestParcel());
        String readString = parcel.readString();
        parcel.recycle();
        return readString;
    }

    @Override
    public final boolean setOptOut(boolean optOut) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, optOut);
        Parcel transactAndRead = transactAndRead(2, createRequestParcel);
        boolean b = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return b;
    }
}

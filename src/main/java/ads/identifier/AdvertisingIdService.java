/*
 * Binder interface for reading an advertising ID and a limit-tracking flag, and for sending an
 * opt-out flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    String getId() throws RemoteException;

    boolean setOptOut(boolean optOut) throws RemoteException;
}

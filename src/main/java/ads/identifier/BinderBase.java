/*
 * Lets a binder act as its own interface within the process: asBinder and queryLocalInterface both
 * return this object, whatever descriptor is asked for.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of local service implementations: in this process the binder is its own interface.
 */
public class BinderBase extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }
}

/*
 * Base for binder proxies: holds the remote binder and its interface descriptor, builds request
 * parcels headed by that descriptor, and runs a blocking transaction that hands back the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
        private final IBinder binder;
        private final String descriptor;

        protected RemoteProxy(IBinder binder, String descriptor) {
            this.binder = binder;
            this.descriptor = descriptor;
        }

        protected final Parcel createRequestParcel() {
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(this.descriptor);
            return parcel;
        }

        /**
         * Always recycles the request it is given. On success the caller owns the returned reply
         * and must recycle it. On a RuntimeException, including one rethrown by readException for
         * an error the service reported, the reply is recycled before the exception propagates.
         */
        protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, reply, 0);
                reply.readException();
                return reply;
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

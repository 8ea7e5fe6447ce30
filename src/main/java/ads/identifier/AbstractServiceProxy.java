/*
 * Base for Binder client proxies. A subclass gets a request from obtainRequestParcel, which writes
 * the interface token first, and passes it to transactAndRead. That call sends the request
 * synchronously and returns the reply, which the subclass reads and then recycles.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AbstractServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply. The request is recycled
            // in every case, so callers must not reuse it.
            reply.readException();
            return reply;
        }

        catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}

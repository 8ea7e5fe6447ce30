package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AbstractServiceProxy(IBinder binder, String str) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        // Every request parcel starts with this interface token.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Sends the request synchronously and returns the reply, which the caller must recycle. The
     * request parcel is always recycled. The reply is recycled here only when a runtime exception
     * escapes.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            obtain.readException();
            return obtain;
        }

        catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}

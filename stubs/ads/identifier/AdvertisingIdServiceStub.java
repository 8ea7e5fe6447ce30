/*
 * Answers advertising-id queries over an in-process Binder with the fixed id given to its
 * constructor.
 */
package ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services' advertising-id service: a local binder, nothing leaves the
 * device. Transaction 1 answers with the id it holds, transaction 2 with the limit flag it was
 * sent.
 */
public class AdvertisingIdServiceStub extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;

    public AdvertisingIdServiceStub(String id) {
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                boolean limited = ParcelCodec.readBoolean(data);
                reply.writeNoException();
                ParcelCodec.writeBoolean(reply, limited);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

/*
 * Client side of a remote advertising-ID service. Each call writes its arguments after the
 * interface token and sends a fixed transaction code: 1 reads the ID string, and 2 sends a flag
 * and reads a boolean back. The reply is then recycled.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AbstractServiceProxy implements AdvertisingIdService {
  AdvertisingIdProxy(IBinder b) {
    super(b, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }
  
  @Override
  public final String getId() throws RemoteException {
    Parcel reply = transactAndRead(1, obtainRequestParcel());
    String id = reply.readString();
    reply.recycle();
    return id;
  }
  
  @Override
  public final boolean setAdTrackingLimited(boolean limited) throws RemoteException {
    Parcel request = obtainRequestParcel();
    ParcelCodec.writeBoolean(request, limited);
    Parcel reply = transactAndRead(2, request);
    limited = ParcelCodec.readBoolean(reply);
    reply.recycle();
    return limited;
  }
}

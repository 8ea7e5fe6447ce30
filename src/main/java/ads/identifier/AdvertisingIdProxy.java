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
    // Transaction 1 takes no arguments. Its reply holds the id string.
    Parcel p = transactAndRead(1, obtainRequestParcel());
    String id = p.readString();
    p.recycle();
    return id;
  }
  
  @Override
  public final boolean setAdTrackingLimited(boolean b) throws RemoteException {
    Parcel obtainRequestParcel = obtainRequestParcel();
    ParcelCodec.writeBoolean(obtainRequestParcel, b);
    // Transaction 2 replies with a boolean read through ParcelCodec. The reply is recycled before
    // returning.
    Parcel p = transactAndRead(2, obtainRequestParcel);
    b = ParcelCodec.readBoolean(p);
    p.recycle();
    return b;
  }
}

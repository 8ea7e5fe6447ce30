/*
 * Two remote calls: one reads an id string, the other sets a limited flag.
 */
package ads.identifier;

import android.os.RemoteException;

public interface AdvertisingIdService {
    String getId() throws RemoteException;

    boolean setAdTrackingLimited(boolean limited) throws RemoteException;
}

/*
 * Static helpers that store a boolean in one int slot of a Parcel.
 */
package ads.identifier;

import android.os.Parcel;

/**
 * A boolean in a parcel, written as an int: 1 or 0.
 */
public abstract class ParcelCodec {

    public static final void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static final boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true.
        return parcel.readInt() != 0;
    }
}

/*
 * Writes a boolean as int 1 or 0 and reads any nonzero int back as true, so 2 also reads as true.
 */
package ads.identifier;

import android.os.Parcel;

/**
 * Booleans travel as an int, 0 or 1, as binder interfaces write them.
 */
public class ParcelHelper {

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}

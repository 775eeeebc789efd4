/*
 * Holds one Parcelable that callers can read and replace.
 */
package app.parcel;

import android.os.Parcelable;

public interface ParcelHolder {
    Parcelable getParcelable();
    void setParcelable(Parcelable p);
}

/*
 * A Parcelable with no state: it writes nothing and reports no file descriptors.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AdapterExtras implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}

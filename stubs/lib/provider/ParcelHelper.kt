// Stand-in for Play services' parcel helper under an invented name: writeParcelable writes a
// presence flag and the value; version is the class-initialisation marker the shrinker reads.
package provider

import android.os.Parcel
import android.os.Parcelable

object ParcelHelper {
    const val version: Int = 0

    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}

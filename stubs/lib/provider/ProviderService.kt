// Stand-in for Play services' base IInterface proxy under an invented name: b() obtains a parcel
// carrying the interface token, c(parcel, code) sends it one-way and recycles it.
package provider

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class ProviderService(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun b(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    fun c(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}

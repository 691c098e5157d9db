// Stand-in for a Play services GmsClient under an invented name: q() is getService().
package provider

import android.os.IInterface

interface ProviderClient {
    fun q(): IInterface
}

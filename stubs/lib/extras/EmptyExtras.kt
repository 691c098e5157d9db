// Stand-in for androidx.lifecycle.viewmodel.CreationExtras.Empty under an invented name.
package extras

import androidx.lifecycle.viewmodel.CreationExtras

object EmptyExtras {
    @JvmField
    val instance: CreationExtras = CreationExtras.Empty
}

// Stand-in for ActivityResultContracts.PickVisualMedia.ImageOnly (a).
package g

import androidx.activity.result.contract.ActivityResultContracts

object c_2 {
    @JvmField
    val a = ActivityResultContracts.PickVisualMedia.ImageOnly
}

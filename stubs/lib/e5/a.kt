// Stand-in for an R8-merged class of Compose modifier functions: Modifier.clip(shape) (o).
package e5

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object a {
    @JvmStatic
    fun o(modifier: Modifier, shape: Shape): b1.o_2 = b1.o_2(modifier.clip(shape))
}

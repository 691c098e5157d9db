// Stand-in for an R8-merged class of library functions: the material icon of an unselected item (w).
package tc;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CircleKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class d_2 {
    public static ImageVector w() {
        return CircleKt.getCircle(Icons.Outlined.INSTANCE);
    }
}

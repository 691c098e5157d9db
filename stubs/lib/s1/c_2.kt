// Stand-in for an R8-merged Compose class: Modifier.Node (the class itself), NavDestination.hierarchy
// (u), KeyEvent.type of a platform key event (x: 2 key down, 1 key up, 0 unknown) and the material
// icon of a plan badge (z).
package s1

import android.view.KeyEvent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

abstract class c_2 : Modifier.Node() {
    companion object {
        @JvmStatic
        fun u(destination: NavDestination): Sequence<NavDestination> = destination.hierarchy

        @JvmStatic
        fun x(event: KeyEvent): Int = when (event.action) {
            KeyEvent.ACTION_DOWN -> 2
            KeyEvent.ACTION_UP -> 1
            else -> 0
        }

        @JvmStatic
        fun z(): ImageVector = Icons.Filled.WorkspacePremium
    }
}

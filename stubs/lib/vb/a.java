// Stand-in for an R8-merged class of library functions: the material check icon (K) and
// navigation-compose's NavBackStackEntry.LocalOwnersProvider (k).
package vb;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckCircleKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import kotlin.jvm.functions.Function2;

public final class a {
    public static ImageVector K() {
        return CheckCircleKt.getCheckCircle(Icons.Filled.INSTANCE);
    }

    public static void k(q4.h_2 entry, SaveableStateHolder stateHolder, x0.a content, Composer composer, int changed) {
        NavBackStackEntryProviderKt.LocalOwnersProvider(entry.entry, stateHolder, (Function2) content, p0.p_2.real(composer), changed);
    }
}

// Stand-in for androidx.compose.material3.MaterialThemeKt.MaterialTheme in its shrunk form (a null
// argument keeps the current value, as the defaults do).
package m0;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;

public final class y0_2 {
    public static void a(b0_2 colorScheme, Shapes shapes, Typography typography, x0.a content, Composer composer, int changed) {
        int mask = (colorScheme == null ? 1 : 0) | (shapes == null ? 2 : 0) | (typography == null ? 4 : 0);
        MaterialThemeKt.MaterialTheme(colorScheme == null ? null : colorScheme.scheme, shapes, typography, (kotlin.jvm.functions.Function2) content, p0.p_2.real(composer), changed, mask);
    }
}

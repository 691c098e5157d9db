// Stand-in for androidx.compose.foundation.layout.BoxKt: the empty Box (a) and the box measure policy (e).
package x;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

public final class o_2 {
    public static void a(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, p0.p_2.real(composer), changed);
    }

    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}

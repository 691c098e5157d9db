// Stand-in for androidx.compose.foundation.layout.SpacerKt.Spacer.
package x;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class c_2 {
    /**
     * The changed flags are always 0 here, so Compose compares the modifier itself instead of
     * relying on the caller's flags.
     */
    public static void a(Modifier modifier, Composer composer) {
        SpacerKt.Spacer(modifier, p0.p_2.real(composer), 0);
    }
}

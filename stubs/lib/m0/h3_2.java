// Stand-in for androidx.compose.material3.RadioButtonKt.RadioButton in its shrunk form. R8 folded the
// one call's constant default mask (modifier, enabled and interactionSource defaulted) into it.
package m0;

import androidx.compose.material3.RadioButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class h3_2 {
    public static void a(boolean selected, Function0<Unit> onClick, Modifier modifier, boolean enabled, g3_2 colors, Composer composer, int changed) {
        RadioButtonKt.RadioButton(selected, onClick, modifier, enabled, colors.toColors(), null, p0.p_2.real(composer), changed, 4 | 8 | 32);
    }
}

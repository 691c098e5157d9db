// Stand-in for androidx.compose.material3.ButtonKt.TextButton in its shrunk form. R8 folded the one
// call's constant default mask (every parameter but onClick and content defaulted) into it.
package material;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class Buttons {
    public static void TextButton(Function0<Unit> onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, x0.a content, Composer composer, int changed) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, (Function3) content,
                p0.p_2.real(composer), changed, 0x1FE);
    }

    /** The same with the click handler as the compiled Java composables hold it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void TextButton(functions.Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, x0.a content, Composer composer, int changed) {
        TextButton((Function0) onClick, modifier, enabled, shape, colors, elevation, content, composer, changed);
    }
}

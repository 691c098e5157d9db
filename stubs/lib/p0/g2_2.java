// Stand-in for androidx.compose.runtime.StaticProvidableCompositionLocal (staticCompositionLocalOf);
// the real class is final, so this one is its equal: a ProvidableCompositionLocal whose provided
// values are static, as StaticProvidableCompositionLocal.defaultProvidedValue makes them.
package p0;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import kotlin.jvm.functions.Function0;

public final class g2_2<T> extends ProvidableCompositionLocal<T> {
    public g2_2(Function0<? extends T> defaultFactory) {
        super(defaultFactory);
    }

    @Override
    public ProvidedValue<T> defaultProvidedValue$runtime_release(T value) {
        return new ProvidedValue<>(this, value, value == null, null, null, null, false);
    }
}

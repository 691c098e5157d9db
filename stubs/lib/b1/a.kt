// Stand-in for androidx.compose.ui.ComposedModifierKt: composed (a) and Composer.materialize (c, the
// materializeModifier that layouts call).
package b1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

object a {
    @JvmStatic
    fun a(modifier: Modifier, factory: Function3<*, *, *, *>): o_2 = o_2(modifier.composed {
        @Suppress("UNCHECKED_CAST")
        (factory as (Modifier, Composer, Int) -> Modifier)(this, p0.p_2.wrap(currentComposer), 0)
    })

    @JvmStatic
    fun c(modifier: Modifier, composer: Composer): o_2 = o_2(p0.p_2.real(composer).materialize(modifier))
}

// Stand-in for the NavHost content lambda that shows a back stack entry's destination: the
// ComposeNavigator.Destination's content for the entry in the AnimatedContent scope (kind 10).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package b2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

class x0_2(private val entry: q4.h_2, @Suppress("UNUSED_PARAMETER") kind: Int, private val scope: AnimatedContentScope) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val content = (entry.entry.destination as ComposeNavigator.Destination).content
        (content as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit)(scope, entry.entry, p0.p_2.real(composer as Composer), 0)
        return Unit
    }
}

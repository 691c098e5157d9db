// Stand-in for an R8-merged class of Compose and navigation-compose functions: Modifier.clip(shape)
// (o); NavHost(navController, graph, modifier, contentAlignment, enter, exit, popEnter, popExit) in
// its compiled form (e: the composer and changed flags last); and NavHost's read of its
// predictive-back flag (f).
package e5

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

object a {
    @JvmStatic
    fun o(modifier: Modifier, shape: Shape): b1.o_2 = b1.o_2(modifier.clip(shape))

    @JvmStatic
    fun e(
        navController: NavHostController, graph: NavGraph, modifier: Modifier, contentAlignment: Alignment,
        enter: (Any?) -> Any?, exit: (Any?) -> Any?, popEnter: (Any?) -> Any?, popExit: (Any?) -> Any?,
        composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            NavHost(
                navController, graph, modifier, contentAlignment,
                { enter(this) as EnterTransition }, { exit(this) as ExitTransition },
                { popEnter(this) as EnterTransition }, { popExit(this) as ExitTransition },
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), changed)
    }

    @JvmStatic
    fun f(inPredictiveBack: MutableState<*>): Boolean = inPredictiveBack.value as Boolean
}

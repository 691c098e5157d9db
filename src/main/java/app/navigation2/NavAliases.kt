package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

typealias NavItemClick = NavItemClickAction
typealias NavOptionsConfig = app.common.NavOptionsLambda

/** A compiled composable lambda class (it casts its composer) as composable content. */
@Composable
internal fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any): @Composable () -> Unit {
    @Suppress("UNCHECKED_CAST")
    return x0.f_2.b(key, block, currentComposer) as @Composable () -> Unit
}

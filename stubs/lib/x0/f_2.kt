// Stand-in for androidx.compose.runtime.internal.rememberComposableLambda (b): the remembered x0.a of
// this call site, updated with the current block.
package x0

import androidx.compose.runtime.Composer

object f_2 {
    @JvmStatic
    fun b(key: Int, block: Any?, composer: Composer): a {
        val remembered = composer.rememberedValue()
        val lambda = if (remembered === Composer.Empty) a(key, block, true).also { composer.updateRememberedValue(it) } else remembered as a
        lambda.update(block)
        return lambda
    }
}

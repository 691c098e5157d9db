// Stand-in for the tail of Compose's Updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
// under the name BranchedFunction3 calls.
package app.compose

import androidx.compose.runtime.Composer

object NodeUpdates {
    @JvmStatic
    fun setCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: a2.i) =
        l5.a.p(hash, composer, value, block)
}

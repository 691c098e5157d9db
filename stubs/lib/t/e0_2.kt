// Stand-ins for androidx.compose.foundation.Indication (e0_2) and IndicationNodeFactory (j0) under
// their shrunk names, and the default of LocalIndication (g0_2.g: DefaultDebugIndication).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package t

import androidx.compose.foundation.DefaultDebugIndication
import androidx.compose.foundation.Indication

interface e0_2 : Indication

interface j0 : androidx.compose.foundation.IndicationNodeFactory, e0_2

class g0_2 private constructor() : () -> Indication {
    override fun invoke(): Indication = DefaultDebugIndication

    companion object {
        @JvmField
        val g = g0_2()
    }
}

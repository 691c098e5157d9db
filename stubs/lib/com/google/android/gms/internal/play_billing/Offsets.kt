// Stand-in for androidx.compose.ui.geometry.Offset(x, y) in its packed Long form (a Compose helper R8
// left in this package).
package com.google.android.gms.internal.play_billing

object Offsets {
    @JvmStatic
    fun pack(x: Float, y: Float): Long = s1.SizeFactory.of(x, y)
}

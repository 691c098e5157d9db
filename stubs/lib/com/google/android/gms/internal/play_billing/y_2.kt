// Stand-in for the billing library's shrunk logging helper (its zze): a warning (h) and the billing
// result an activity result's intent carries (e).
package com.google.android.gms.internal.play_billing

import android.content.Intent

object y_2 {
    @JvmStatic
    fun h(tag: String, message: String) = zze.zzl(tag, message)

    @JvmStatic
    fun e(intent: Intent?, tag: String) = zze.zzf(intent, tag)
}

/*
 * Listens for boot, quick-boot power-on and app-update broadcasts and passes the context and the
 * broadcast's action to k_2.T; every other action is ignored.
 */
package com.sylaren.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.internal.play_billing.k_2

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each branch matches a non-null action, so the fallback to boot is never taken here.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            "android.intent.action.QUICKBOOT_POWERON",
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Hand the trigger action on as the auto-connect reason.
                k_2.T(context, intent.action ?: "boot")
            }
        }
    }
}

package com.google.android.gms.internal.play_billing

import android.content.Context
import com.sylaren.android.UsageDates
import com.sylaren.android.service.AutoConnectService

/**
 * App helpers under a shrunk name in a library package (Play Billing has no class of this name).
 */
object k_2 {
    // ── Usage day and month ids, and the auto-connect starter ─────────────────

    /** The day id of the usage counters: [UsageDates.today]. */
    @JvmStatic fun w(): String = UsageDates.today()

    /** The month id of the usage counters: [UsageDates.thisMonth]. */
    @JvmStatic fun L(): String = UsageDates.thisMonth()

    /** Starts auto-connect with [reason] as the trigger: [AutoConnectService.start]. */
    @JvmStatic fun T(context: Context, reason: String) = AutoConnectService.start(context, reason)
}

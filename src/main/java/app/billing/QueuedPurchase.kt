/*
 * Holds a purchase request that BillingWorker.d replays after details load.
 */
package app.billing

import android.app.Activity

data class QueuedPurchase(
    val activity: Activity,
    val productId: String,
    val durationDays: Int,
    val wantTrial: Boolean,
)

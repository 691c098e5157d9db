package app.billing

import app.util.intGroup
import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.sylaren.android.MainActivity

/**
 * Wrapper around Google Play Billing: queries the subscription products, launches the
 * purchase sheet, hands completed purchases to [onPurchase] and acknowledges them.
 */
class BillingManager(activity: MainActivity) : PurchasesUpdatedListener {

    internal val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    var productDetails: List<ProductDetails> = emptyList()
    var productsLoaded: Boolean = false
    // Guard: only one product query in flight.
    internal var queryInFlight: Boolean = false

    var onPurchase: ((Purchase) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onStatus: ((String) -> Unit)? = null
    // Invoked once the Play sheet opened for a trial.
    var onTrialStarted: (() -> Unit)? = null
    // True between a finished setup and the end of the connection.
    var isConnected: Boolean = false
    // Purchase requested while products were still loading; replayed once the query returns.
    internal var pendingPurchase: QueuedPurchase? = null
    // Invoked when a trial purchase finds no matching Play product or offer.
    var onNoOffer: (() -> Any?)? = null
    // Product ids we've learned Play has no product for — don't queue retries against these.
    private var missingProductIds: List<String> = emptyList()
    private var productIds: List<String> = emptyList()
    // The ids the last product-details reply answered, and the receiver of its prices by
    // "productId:days" (BillingWorker.d).
    var requestedProductIds: List<String> = emptyList()
    var pendingCallback: ((Map<String, String>) -> Unit)? = null

    fun setProductIds(ids: List<String>) {
        // The set changed → any "missing" verdict may be stale; drop it
        // so a real product gets a fresh query.
        if (ids != productIds) missingProductIds = emptyList()
        productIds = ids
        // Requery only after the first load has finished.
        if (productsLoaded) queryProducts(ids)
    }

    fun queryProducts(productIds: List<String>) {
        // A call made while a query runs is dropped, even if its ids differ.
        if (queryInFlight) return
        queryInFlight = true

        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    productIds
                        .map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        },
                ).build(),
        ) { _, products ->
            productDetails = products
            productsLoaded = true
            queryInFlight = false
            val returned = products.map { it.productId }.toSet()
            // This compares against the ids this query requested, not the field, which may have
            // changed since. The billing result is ignored, so an empty reply marks every id
            // missing.
            missingProductIds = productIds.filterNot { it in returned }
            if (missingProductIds.isNotEmpty()) {
                Log.w("exampleapp", "Play returned no product for: $missingProductIds")
            }
            Log.d("exampleapp", "qp3 ${products.size} products (requested ${productIds.size})")
            // Replay a purchase that was queued while we were still loading.
            pendingPurchase?.let { p ->
                if (products.any { it.productId == p.productId }) {
                    pendingPurchase = null
                    Log.d("exampleapp", "Replaying queued purchase for ${p.productId}")
                    launchPurchaseFlow(p.activity, p.productId, p.durationDays, p.wantTrial)
                }
            }
        }
    }

    /**
     * Launch the native Google Play purchase sheet for [productId].
     *
     * Only offers whose first pricing phase lasts [trialDays] days are considered:
     *  - `wantTrial == true`  → pick an offer with a free pricing phase.
     *  - `wantTrial == false` → pick the plain base plan (no offer id, no free phase),
     *    else any offer without a free phase.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String, trialDays: Int, wantTrial: Boolean) {
        val pd = productDetails.firstOrNull { it.productId == productId }
        if (pd == null) {
            // Not loaded yet: queue this purchase and refresh once; it is relaunched
            // when the query returns.
            val unavailable = productId in missingProductIds
            // Fail at once if Play already returned nothing for this id, or if no query is running
            // and the id was never requested, since no later result could bring it.
            if (unavailable || (!queryInFlight && productId !in productIds)) {
                Log.w("exampleapp", "No Play product for $productId${if (unavailable) " (Play returned none)" else ""}")
                if (wantTrial) onNoOffer?.invoke() else onError?.invoke("This plan isn't available on Google Play yet")
                return
            }
            Log.d("exampleapp", "Queueing purchase for $productId; products still loading")
            // Only one purchase is held; a newer request replaces any earlier one.
            pendingPurchase = QueuedPurchase(activity, productId, trialDays, wantTrial)
            // Refresh only after an earlier query finished; while one runs, its result replays the
            // queue.
            if (!queryInFlight && productsLoaded && productIds.isNotEmpty()) queryProducts(productIds)
            return
        }

        val allOffers = pd.subscriptionOfferDetails ?: emptyList()
        // Offers whose first phase period can't be read give null here and are always dropped.
        val offers = allOffers.filter { getTrialDays(it) == trialDays }
        val offer = if (wantTrial) {
            offers.firstOrNull { hasFreePhase(it) }
        } else {
            // A null offer id marks the base plan, which wins over paid offers with the same
            // period.
            offers.firstOrNull { it.offerId == null && !hasFreePhase(it) }
                ?: offers.firstOrNull { !hasFreePhase(it) }
        }

        if (offer == null) {
            Log.w("exampleapp", "No ${trialDays}d offer on $productId (wantTrial=$wantTrial); base plans present: ${allOffers.joinToString { it.basePlanId }}")
            if (wantTrial) onNoOffer?.invoke() else onError?.invoke("This plan isn't available on Google Play yet")
            return
        }

        Log.d("exampleapp", "Launching $productId base plan '${offer.basePlanId}' for ${trialDays}d")
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(pd)
                        .setOfferToken(offer.offerToken)
                        .build(),
                ),
            )
            .build()

        val result = billingClient.launchBillingFlow(activity, params)
        // An OK result only means the sheet opened; the outcome arrives in onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            onError?.invoke("Purchase failed: ${result.debugMessage}")
        } else if (wantTrial) {
            onTrialStarted?.invoke()
        }
    }

    /** Connects to Play; once set up, the product ids set so far are queried. */
    fun start() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.w("exampleapp", "Billing setup failed: ${result.debugMessage}")
                    return
                }
                isConnected = true
                if (productIds.isNotEmpty()) queryProducts(productIds)
                activePurchasesRequest?.let { queryActivePurchases(it) }
            }

            override fun onBillingServiceDisconnected() {
                isConnected = false
            }
        })
    }

    /** Sets the product ids and runs the first query when none has loaded yet. */
    fun loadProducts(ids: List<String>) {
        setProductIds(ids)
        if (!productsLoaded && isConnected && ids.isNotEmpty()) queryProducts(ids)
    }

    fun launchPurchase(activity: Activity, productId: String, days: Int, wantTrial: Boolean) =
        launchPurchaseFlow(activity, productId, days, wantTrial)

    // A request for the active purchases made before the connection was set up.
    private var activePurchasesRequest: ((List<Purchase>) -> Unit)? = null

    /** The user's subscriptions Play knows of, once connected. */
    fun queryActivePurchases(onResult: (List<Purchase>) -> Unit) {
        activePurchasesRequest = if (isConnected) null else onResult
        if (!isConnected) return
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onResult(purchases)
        }
    }

    /** The purchases Play knows of for [productType] (subscriptions when null); empty while disconnected. */
    suspend fun queryPurchases(productType: String?): List<Purchase> = kotlinx.coroutines.suspendCancellableCoroutine { cont ->
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(productType ?: BillingClient.ProductType.SUBS).build(),
        ) { _, purchases -> cont.resumeWith(Result.success(purchases)) }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // With OK, a null purchases list invokes nothing.
            BillingClient.BillingResponseCode.OK ->
                purchases?.forEach { purchase ->
                    // Only hand PURCHASED transactions to the purchase callback;
                    // pending ones are skipped.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        onPurchase?.invoke(purchase)
                    }
                }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d("exampleapp", "Purchase cancelled by user")
                onCancel?.invoke()
            }
            else -> onError?.invoke("Purchase failed: ${billingResult.debugMessage}")
        }
    }

    /** Acknowledge the purchase unless it is already acknowledged. */
    fun acknowledgePurchase(purchase: Purchase) {
        // An acknowledged purchase is skipped, and the acknowledge result is ignored.
        if (purchase.isAcknowledged) return
        val token = purchase.purchaseToken
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
        ) { _ -> }
    }

    companion object {
        // ISO-8601 period such as P1Y, P3M, P1W or P3D.
        private val PERIOD_REGEX = Regex("^P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?$")

        /** Length in days of the offer's first pricing phase, or null if it can't be read. */
        fun getTrialDays(offer: ProductDetails.SubscriptionOfferDetails): Int? {
            val period = offer.pricingPhases.pricingPhaseList.firstOrNull()?.billingPeriod ?: return null
            val match = PERIOD_REGEX.matchEntire(period.trim()) ?: return null
            // Years count as 365 days and months as 30, so P1M and P30D both give 30, and P1M3D
            // gives 33.
            val days = intGroup(match, 1) * 365 + intGroup(match, 2) * 30 + intGroup(match, 3) * 7 + intGroup(match, 4)
            // A zero-length period such as P0D yields null, and a null never equals the Int
            // compared against it, so such offers never match.
            return if (days > 0) days else null
        }

        /** Whether any pricing phase of the offer is free. */
        fun hasFreePhase(offer: ProductDetails.SubscriptionOfferDetails): Boolean =
            offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
    }
}

// Play Billing and Firebase members under the shrunk names BillingWorker reads them by: a billing
// result's code (a) and debug message (c); a product's id (c) and subscription offers (h); an offer's
// pricing phases (d), their list (a); a phase's price in micros (b) and formatted price (a).
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

val BillingResult.a: Int get() = responseCode
val BillingResult.c: String get() = debugMessage
val ProductDetails.c: String get() = productId
val ProductDetails.h: List<ProductDetails.SubscriptionOfferDetails>? get() = subscriptionOfferDetails
val ProductDetails.SubscriptionOfferDetails.d: ProductDetails.PricingPhases get() = pricingPhases
val ProductDetails.PricingPhases.a: List<ProductDetails.PricingPhase> get() = pricingPhaseList
val ProductDetails.PricingPhase.b: Long get() = priceAmountMicros
val ProductDetails.PricingPhase.a: String get() = formattedPrice

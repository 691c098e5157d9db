// Stand-ins for Play Billing's BillingResult (e_2) and ProductDetails (j_2) under shrunk names (their
// shrunk members are read in app.billing).
package d5

typealias e_2 = com.android.billingclient.api.BillingResult
typealias j_2 = com.android.billingclient.api.ProductDetails

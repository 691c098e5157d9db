/*
 * Makes app.billing.BillingManager reachable under the billing package.
 */
package billing

typealias BillingManager = app.billing.BillingManager

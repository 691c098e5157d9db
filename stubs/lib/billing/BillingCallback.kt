// Stand-in for javax.inject.Provider (the datatransport factories' get()) under an invented name.
package billing

typealias BillingCallback = javax.inject.Provider<Any>

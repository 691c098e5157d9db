// Stand-in for com.google.firebase.inject.Deferred.DeferredHandler under an invented name.
package messaging

typealias DeferredHandler = com.google.firebase.inject.Deferred.DeferredHandler<*>

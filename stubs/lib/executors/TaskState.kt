// Stand-in for androidx.concurrent's AbstractResolvableFuture under an invented name.
package executors

typealias TaskState = androidx.concurrent.futures.AbstractResolvableFuture<*>

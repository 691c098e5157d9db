// Stand-in for Firebase components' OptionalProvider (package-private there): the provider set
// later, UNSET until then, and the handler waiting for it.
package components

import com.google.firebase.inject.Provider
import com.google.firebase.inject.Deferred
class DeferredProvider {
    @Volatile
    var delegate: Provider<*> = UNSET

    var handler: Deferred.DeferredHandler<*>? = null

    companion object {
        @JvmField
        val UNSET: Provider<*> = Provider<Any?> { null }
    }
}

// Stand-in for Firebase components' LazySet (package-private there): providers are kept until the
// set of values exists.
package components

import com.google.firebase.inject.Provider
import java.util.concurrent.ConcurrentHashMap

class ResultCollector {
    @Volatile
    var values: MutableSet<Any?>? = null

    val providers: MutableSet<Provider<*>> = ConcurrentHashMap.newKeySet()
}

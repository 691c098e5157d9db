// Stand-in for Gson's failing ObjectConstructor (ConstructorConstructor's lambdas that throw a
// JsonIOException with the reason the type cannot be instantiated).
package d8

import com.google.gson.JsonIOException
import v9.TypeAdapterProvider

class FailingConstructor(val message: String, val kind: Int) : TypeAdapterProvider {
    override fun newCollection(): Any = throw JsonIOException(message)
}

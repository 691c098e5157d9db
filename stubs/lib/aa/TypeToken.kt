// Stand-in for com.google.gson.reflect.TypeToken (shrunk name aa.TypeToken), built from a Type as
// Gson's own code does; hands on to TypeToken.get.
package aa

import java.lang.reflect.Type

class TypeToken<T>(type: Type) {
    private val token = com.google.gson.reflect.TypeToken.get(type)

    val type: Type get() = token.type

    @Suppress("UNCHECKED_CAST")
    val rawType: Class<in T> get() = token.rawType as Class<in T>
}

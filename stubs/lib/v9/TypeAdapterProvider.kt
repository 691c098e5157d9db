// Stand-in for Gson's internal ObjectConstructor (construct() under an invented name).
package v9

interface TypeAdapterProvider {
    fun newCollection(): Any
}

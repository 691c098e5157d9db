// Stand-ins for Firebase platform-info names under shrunk names: LibraryVersion.create (a, package-
// private there, reached by reflection) and the product-details reply of a billing query (c_2, its
// product list g).
package r9

fun a(name: String, version: String): Any =
    Class.forName("com.google.firebase.platforminfo.LibraryVersion")
        .getDeclaredMethod("create", String::class.java, String::class.java).apply { isAccessible = true }
        .invoke(null, name, version)!!

class c_2(@JvmField val g: List<*>)

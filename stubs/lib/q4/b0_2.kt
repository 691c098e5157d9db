// Stand-in for androidx.navigation.NavHostController as compiled code names it: it holds the controller,
// with navigate(route, builder) (k), popBackStack (n) and navigate$default(route, navOptions,
// navigatorExtras) (m) under their shrunk names.
package q4

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

open class b0_2(@JvmField val navController: NavController) {
    @Suppress("UNCHECKED_CAST")
    fun k(route: String, builder: Function1<*, *>) = navController.navigate(route, builder as NavOptionsBuilder.() -> Unit)

    fun n(): Boolean = navController.popBackStack()

    companion object {
        @JvmStatic
        fun m(nav: b0_2, route: String, navOptions: NavOptions?, mask: Int) =
            nav.navController.navigate(route, if (mask and 2 != 0) null else navOptions, null)
    }
}

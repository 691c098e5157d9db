// Stand-in for androidx.navigation.NavHostController under its shrunk name: a NavHostController (so it
// can be handed to NavHost) with navigate(route, builder) (k), popBackStack (n) and
// navigate$default(route, navOptions, navigatorExtras) (m).
package q4

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

open class b0_2(context: Context) : NavHostController(context) {
    @Suppress("UNCHECKED_CAST")
    fun k(route: String, builder: Function1<*, *>) = navigate(route, builder as NavOptionsBuilder.() -> Unit)

    fun n(): Boolean = popBackStack()

    companion object {
        @JvmStatic
        fun m(navController: NavController, route: String, navOptions: NavOptions?, mask: Int) =
            navController.navigate(route, if (mask and 2 != 0) null else navOptions, null)
    }
}

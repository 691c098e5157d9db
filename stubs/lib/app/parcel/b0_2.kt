// Stand-in for androidx.navigation.NavHostController under a further name; it is a q4.b0_2.
package app.parcel

import androidx.navigation.NavController

open class b0_2(navController: NavController) : q4.b0_2(navController)

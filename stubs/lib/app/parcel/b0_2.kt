// Stand-in for androidx.navigation.NavHostController under a further name; it is a q4.b0_2.
package app.parcel

import android.content.Context

open class b0_2(context: Context) : q4.b0_2(context)

// Stand-in for Gson's internal ReflectionHelper under an invented name.
package y9

import app.billing.ui.AccessorHelper
import com.google.gson.internal.TroubleshootingGuide
import com.google.gson.internal.reflect.ReflectionHelper
import java.lang.reflect.Constructor

object ReflectionUtils {
    @JvmField
    val ACCESSOR: AccessorHelper = AccessorHelper

    @JvmStatic
    fun constructorToString(constructor: Constructor<*>): String = ReflectionHelper.constructorToString(constructor)

    // Gson's private getInaccessibleTroubleshootingSuffix.
    @JvmStatic
    fun troubleshootingSuffix(e: Exception): String {
        if (e.javaClass.name != "java.lang.reflect.InaccessibleObjectException") return ""
        val id = if (e.message?.contains("to module com.google.gson") == true) "reflection-inaccessible-to-module-gson" else "reflection-inaccessible"
        return "\nSee " + TroubleshootingGuide.createUrl(id)
    }
}

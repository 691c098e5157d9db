// Stand-in for Gson's ReflectionAccessFilterHelper.getFilterResult as the shrinker left it: the
// filter list is always empty here, so it hands on to Gson with an empty list.
package v9

import com.google.gson.ReflectionAccessFilter
import com.google.gson.internal.ReflectionAccessFilterHelper

object AccessFilterHelper {
    @JvmStatic
    fun filterResult(): ReflectionAccessFilter.FilterResult =
        ReflectionAccessFilterHelper.getFilterResult(emptyList(), Any::class.java)
}

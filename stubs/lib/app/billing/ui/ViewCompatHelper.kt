// Stand-in for androidx.core.view.ViewCompat: setWindowInsetsAnimationCallback, and the reflection Field
// ViewCompat caches (null until looked up; callers only read it).
package app.billing.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import java.lang.reflect.Field

object ViewCompatHelper {
    @JvmField
    var cachedField: Field? = null

    @JvmStatic
    fun setWindowInsetsAnimationCallback(view: View, callback: WindowInsetsAnimationCompat.Callback?) =
        ViewCompat.setWindowInsetsAnimationCallback(view, callback)
}

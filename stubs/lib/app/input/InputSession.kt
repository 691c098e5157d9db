// Stand-ins for Compose's TextInputServiceAndroid and InputMethodManagerImpl (internal there): the
// command queue and pending frame callback of the one, and the view, lazy platform input method
// manager and keyboard controller of the other.
package app.input

import android.content.Context
import android.view.View
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.lifecycle.g0_2

enum class InputCommand { StartInput, StopInput, ShowKeyboard, HideKeyboard }

class InputPipeline(val view: View) {
    val inputMethodManager: Lazy<Any?> = lazy { view.context.getSystemService(Context.INPUT_METHOD_SERVICE) }
    val keyboardHolder = g0_2(SoftwareKeyboardControllerCompat(view), 0)
}

class InputSession(val pipeline: InputPipeline) {
    var pendingUpdate: Runnable? = null
    val commands = mutableVectorOf<InputCommand>()
}

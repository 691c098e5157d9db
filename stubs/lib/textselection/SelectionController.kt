// Stand-ins for Compose foundation's TextFieldSelectionManager (internal there) as its mouse
// selection observer uses it, the observer's interface (MouseSelectionObserver: onExtend and onStart
// under invented names), and SelectionAdjustment (internal there: the range a raw
// selection is adjusted to).
package textselection

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import handles.HandleState

fun interface AdjustmentMode {
    fun adjust(layout: TextLayoutResult, range: Long, previousHandleOffset: Int, isStartHandle: Boolean, previousRange: Long?): Long
}

interface SavedStateHolder {
    fun tryPlayAt(position: Long, adjustment: AdjustmentMode): Boolean
    fun startPlaybackAt(position: Long, adjustment: AdjustmentMode): Boolean
}

fun interface TextState {
    fun layoutResult(): TextLayoutResult?
}

fun interface FocusHandle {
    fun request()
}

abstract class SelectionController {
    var textState: TextState? = null
    var focusHandle: FocusHandle? = null
    var dragStart = 0L
    var previousOffset = -1

    abstract fun isEnabled(): Boolean

    abstract fun currentValue(): TextFieldValue

    abstract fun setHandleState(state: HandleState)

    abstract fun setSelecting(selecting: Boolean)

    abstract fun updateSelection(
        value: TextFieldValue, position: Long, isStartOfSelection: Boolean, isStartHandle: Boolean,
        adjustment: AdjustmentMode, isTouchBasedSelection: Boolean,
    ): Long

    companion object {
        @JvmStatic
        fun updateSelection(
            manager: SelectionController, value: TextFieldValue, position: Long, isStartOfSelection: Boolean,
            isStartHandle: Boolean, adjustment: AdjustmentMode, isTouchBasedSelection: Boolean,
        ): Long = manager.updateSelection(value, position, isStartOfSelection, isStartHandle, adjustment, isTouchBasedSelection)
    }
}

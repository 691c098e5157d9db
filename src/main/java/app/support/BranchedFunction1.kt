/*
 * Acts as a one-argument function whose behaviour is picked by kind, with text holding the
 * captured object each branch casts. Kinds 3 and 4 format collection elements and map entries,
 * kind 5 sends bytes through a UDP session's native send, and kind 1 finds the hosting Activity
 * and sets its soft input mode to adjust-resize.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import android.view.WindowManager
import app.shared.BranchedEffectResult
import app.tunnel.UdpSession
import com.sylaren.android.engine.LwipNative
import lc.u_2
import lc.v_2

public class BranchedFunction1(
    public val text: Any?,
    public val kind: Int,
) :
    (Any?) -> Any? {

    /**
     * Fixes kind at 6, which matches no explicit branch, so these instances always run the else
     * branch on target.
     */
    public constructor(target: kc.c_2, handler: kc.b_2) : this(
        target,
        6
    )

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            4 -> {
                val g = text
                val entry = argument as Map.Entry<*, *>
                // Identity checks stop a map that contains itself from being formatted
                // recursively; a key that is the map itself prints as "(this Map)=" followed by
                // the value.
                return (if (entry.key === g) "(this Map)" else entry.key.toString()) + '=' + (if (entry.value !== g) entry.value.toString() else "(this Map)")
            }

            2 -> {
                val g = text as v_2
                val u = argument as u_2
                u.d("POST", g)
                return Unit
            }

            3 -> {
                val g = text
                if (argument === g) {
                    return "(this Collection)"
                }
                return argument.toString()
            }

            5 -> {
                val g = text as UdpSession
                val data = argument as ByteArray
                // A closed session drops the data unsent, and lastActivity is refreshed only when
                // a send is made.
                if (!g.closed) {
                    g.lastActivity = System.currentTimeMillis()
                    LwipNative.nativeUdpSendto(g.handle, g.pcb, g.sourceAddress, g.sourcePort, g.destination, data, data.size)
                }
                return Unit
            }

            0 -> {
                val g = text as g1.g_2
                (g as androidx.compose.ui.focus.b_2).a(8, false, true)
                return Unit
            }

            1 -> {
                var g: Context = text as Context
                var activity: Activity? = null
                // Unwraps ContextWrapper layers through baseContext until an Activity is found; a
                // non-wrapper context ends the walk with activity null, so no window is changed.
                while (true) {
                    if (g is Activity) {
                        activity = g
                        break
                    }
                    if (g !is ContextWrapper) {
                        break
                    }
                    g = g.baseContext
                }
                val window: Window? = activity?.window
                var softInputMode: Int? = null
                if (window != null) {
                    val attributes: WindowManager.LayoutParams? = window.attributes
                    if (attributes != null) {
                        softInputMode = attributes.softInputMode
                    }
                }
                // SOFT_INPUT_ADJUST_RESIZE
                window?.setSoftInputMode(16)
                // The prior mode is null when no Activity, window or attributes were found.
                return BranchedEffectResult(softInputMode, 3, window)
            }

            else -> {
                val g = text as kc.c_2
                g.e(null)
                return Unit
            }
        }
    }
}

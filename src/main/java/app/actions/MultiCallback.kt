/*
 * Implements many one-argument callbacks in one class, with caseIndex choosing the branch on every
 * call. Branches 0 and 1 check a host name and an IPv4 address with optional prefix length and
 * return a Boolean. Branch 2 registers a callback on the receiver's list, branches 3, 9 and the
 * last one move focus between views, branches 4 to 6 update MainActivity state and start
 * coroutines on its lifecycle scope, and branch 7 forwards a Throwable. The receiver and p1 are
 * cast per branch, so a wrong pairing throws ClassCastException.
 */
package app.actions

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.sylaren.android.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : kotlin.jvm.internal.i(arity, flags, owner, receiver, name, signature), (Any?) -> Any?, functions.Callback1, reflect.FunctionHandle {

    override fun invoke(p1: Any?): Any? 
    {
        when (caseIndex) {
            0 -> {
                val domain = p1 as String
                val c = domain.trim()
                // 253 is the longest accepted name after trimming; an empty or blank input fails
                // here.
                if (c.length !in 1..253) return false
                for (ch in c) {
                    if (ch == ' ' || ch == '/' || ch == ':') return false
                }
                // A star is allowed only as the leading "*." prefix, which is stripped before the
                // labels are checked.
                if (c.contains('*') && !c.startsWith("*.")) return false
                val base = if (c.startsWith("*.")) c.substring(2) else c
                if (base.isEmpty()) return false
                val labels = base.split('.')
                // Without the wildcard at least two labels are needed: "localhost" fails while
                // "*.com" passes with its single label.
                if (!c.startsWith("*.") && labels.size < 2) return false
                // Every label must be non-empty and must not start or end with a hyphen, so "a..b"
                // and "-a.com" fail while "*.example.com" passes.
                return labels.all { it.isNotEmpty() && it[0] != '-' && it[it.length - 1] != '-' }
            }
            1 -> {
                val ip = p1 as String
                val s = ip.trim()
                if (s.isEmpty()) return false
                // An optional /n suffix is split off and checked before the address part.
                val slash = s.indexOf('/')
                val host = if (slash >= 0) s.substring(0, slash) else s
                if (slash >= 0) {
                    val cidrStr = s.substring(slash + 1)
                    val cidr = cidrStr.toIntOrNull() ?: return false
                    if (cidrStr != cidr.toString() || cidr !in 0..32) return false
                }
                val octets = host.split('.')
                // Exactly four dot-separated parts are required; "/8" alone leaves one empty part
                // and fails.
                if (octets.size != 4) return false
                if (octets.isEmpty()) return true
                // An octet is one to three digits with a value of 0..255
                fun matchOctet(o: String): Boolean {
                    val n = o.length in 1..3 && o.all(Char::isDigit) && o.toInt() in 0..255
                    return n
                }
                return octets.all(::matchOctet)
            }
            2 -> { val cb = p1 as () -> Unit
                val dispatcher = receiver as b2.z_2
                val list = dispatcher.v0
                // c is called with the callback only when j returns false for it, so a callback j
                // already reports is not passed again.
                if (!list.j(cb)) list.c(cb)
                return Unit
            }
            3 -> {
                val direction = (p1 as g1.b_2).a
                val host = receiver as b2.z_2
                var moved = false
                // Direction values 7 and 8 skip the search and return false.
                if (direction != 7 && direction != 8) {
                    // A direction with no mapping throws IllegalStateException.
                    val androidDirection = (g1.d_2.I(direction)
                        ?: error("Invalid focus direction")).toInt()
                    val source = host.w()
                    val bounds = if (source != null) i1.q_2.y(source) else null
                    val finder = FocusFinder.getInstance()
                    // When w() yields a view, its rect is the search origin; otherwise the search
                    // starts from the host's currently focused view.
                    val willFind = if (bounds == null) {
                        finder.findNextFocus(
                            host,
                            host.findFocus(),
                            androidDirection,
                        )
                    } else {
                        finder.findNextFocusFromRect(
                            host,
                            bounds,
                            androidDirection,
                        )
                    }
                    // moved stays false when no candidate is found; otherwise it takes whatever D
                    // returns for the candidate.
                    if (willFind != null) moved = g1.d_2.D(willFind, androidDirection, bounds)
                }
                return moved
            }
            4 -> { val msg = p1 as String
                val activity = receiver as MainActivity
                // Both state writes happen at once, before the message is set on the IO
                // dispatcher.
                activity.unusedValue.value = null
                activity.unusedToggle.value = true
                activity.lifecycleScope
                    .launch(Dispatchers.IO) { activity.setErrorMessage(msg) }
                return Unit
            }
            5 -> {
                val block = p1 as () -> Unit
                val activity = receiver as MainActivity
                // The flag is set before launching, so only the first call starts block and every
                // later call does nothing.
                if (!activity.autoConnectStarted) {
                    activity.autoConnectStarted = true
                    activity.lifecycleScope
                        .launch { block() }
                }
                return Unit
            }
            6 -> { val token = p1 as String
                val activity = receiver as MainActivity
                // The current user is cleared at once; the session refresh with the token runs
                // afterwards in the lifecycle scope.
                activity.setCurrentUser(null)
                activity.lifecycleScope
                    .launch {
                        activity.refreshSessionState(token)
                    }
                return Unit
            }
            7 -> { val t = p1 as Throwable
                (receiver as cc.f1_2).l(t); return Unit }
            9 -> { val direction = (p1 as g1.b_2).a
                val host = receiver as y2.l_2
                val paneView = y2.i.c(host)
                // When the pane view already holds or contains focus, b is returned without any
                // move; otherwise D is tried with the mapped direction and the rect from y2.i.b,
                // giving b when it returns true and c when it returns false.
                return if (paneView.isFocused || paneView.hasFocus()) g1.o_2.b
                else {
                    val focusOwner = (a2.g_2.w(host) as b2.z_2).focusOwner
                    val hostView = a2.g_2.w(host) as View
                    if (g1.d_2.D(
                            paneView,
                            g1.d_2.I(direction),
                            y2.i.b(focusOwner, hostView, paneView),
                        )
                    ) g1.o_2.b
                    else g1.o_2.c
                }
            }
            else -> { val direction = (p1 as g1.b_2).a
                // caseIndex 8 and any value above 9 also land in this branch.
                val host = receiver as y2.l_2
                val paneView = y2.i.c(host)
                // A pane with no focus inside it returns b at once.
                if (!paneView.hasFocus()) return g1.o_2.b
                val focusOwner = (a2.g_2.w(host) as b2.z_2).focusOwner
                val hostView = a2.g_2.w(host) as View
                if (paneView !is ViewGroup) {
                    // check throws IllegalStateException when the host view refuses focus.
                    check(hostView.requestFocus()) { "host view did not take focus" }
                    return g1.o_2.b
                }
                val bounds = y2.i.b(focusOwner, hostView, paneView)
                // A direction with no mapping falls back to FOCUS_DOWN instead of failing.
                val androidDir = g1.d_2.I(direction) ?: View.FOCUS_DOWN
                val finder = FocusFinder.getInstance()
                val focused = host.s
                // The search starts from host.s when it is set, else from the pane's rect inside
                // the host view.
                val target = if (focused != null) {
                    finder.findNextFocus(
                        hostView as ViewGroup,
                        focused,
                        androidDir,
                    )
                } else {
                    finder.findNextFocusFromRect(
                        hostView as ViewGroup,
                        bounds,
                        androidDir,
                    )
                }
                // Focus moves to the target only when y2.i.a returns true for the pane and target,
                // and c is returned; any other outcome hands focus back to the host view and
                // returns b.
                return if (target != null && y2.i.a(paneView, target)) {
                    target.requestFocus(androidDir, bounds)
                    g1.o_2.c
                } else {
                    check(hostView.requestFocus()) { "host view did not take focus" }
                    g1.o_2.b
                }
            }
        }
    }
}

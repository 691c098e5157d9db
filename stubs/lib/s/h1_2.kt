// Stand-ins for Compose animation's Transition pieces as compiled Java code names them (shape only):
// a deferred animation (h1_2: animate with a spec and a target-by-state function, a), the state it
// gives (g1_2), and the transition (l1_2: its state's current value a_2.d(), the target state d, the
// segment f() with isTransitioningTo a).
package s

import androidx.compose.runtime.MutableState

abstract class g1_2 {
    abstract val value: Any?
}

abstract class h1_2 {
    abstract fun a(transitionSpec: Function1<*, *>, targetValueByState: Function1<*, *>): g1_2
}

abstract class l1_2(@JvmField val a_2: CurrentState, @JvmField val d: MutableState<Any?>) {
    abstract fun f(): Segment

    fun interface CurrentState {
        fun d(): Any?
    }

    fun interface Segment {
        fun a(initialState: Any?, targetState: Any?): Boolean
    }
}

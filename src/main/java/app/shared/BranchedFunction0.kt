package app.shared

import app.actions.ActionLambda

/** A chip's click (kind 4: select the support category) under the name the chip row builds it by. */
fun BranchedFunction0(target: Any?, kind: Int, state: Any?) = ActionLambda(target, kind, state)

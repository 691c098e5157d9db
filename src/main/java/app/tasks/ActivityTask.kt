package app.tasks

import app.actions.ActionContinuation

/** An ActionContinuation step (kind 2 decodes a picked photo, kind 5 shows a loaded ticket). */
internal fun ActivityTask(receiver: Any?, argument: Any?, unused: Any?, caseIndex: Int) = ActionContinuation(receiver, argument, caseIndex)

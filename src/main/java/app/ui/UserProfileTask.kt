package app.ui

import app.actions.ActionContinuation
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.User

/** The loaded profile applied on the main thread (ActionContinuation case 4). */
internal fun UserProfileTask(activity: MainActivity, user: User?, unused: Any?, caseIndex: Int) = ActionContinuation(activity, user, caseIndex)

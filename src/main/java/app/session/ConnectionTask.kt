package app.session

import app.actions.MultiCallback
import com.sylaren.android.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/** Collects the ended sessions' tokens: each one signs the activity out (MultiCallback case 6). */
internal fun ConnectionTask(activity: MainActivity, caseIndex: Int) = FlowCollector<String> { token ->
    MultiCallback(1, activity, MainActivity::class.java, "onSessionEnded", "onSessionEnded(Ljava/lang/String;)V", 0, 6).invoke(token)
}

package ui

import android.util.Log
import com.sylaren.android.MainActivity

/** Runs after the rating prompt the activity opened (kind 4): it is only logged. */
class MainActivityCallback(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Log.d("sylaren", "rating prompt shown by ${activity.localClassName} ($kind)")
    }
}

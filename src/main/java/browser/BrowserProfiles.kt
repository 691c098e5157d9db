package browser

import android.content.Context

/** The profile MainActivity keeps for its context; an empty notification needs no action from it. */
fun BrowserProfile(context: Context): BrowserProfile = object : BrowserProfile {
    override fun onEmpty() = Unit
}

// Stand-ins for androidx.activity names: the activity (ComponentActivity), the runnable its
// fully-drawn reporter executor holds until it runs (ReportFullyDrawnExecutorImpl, private there),
// and the toolbar action bar whose menu invalidator repopulates the options menu (appcompat is not
// a dependency).
package app.compat

typealias CompatActivity = androidx.activity.ComponentActivity

class PendingTask {
    var pending: Runnable? = null
}

abstract class ToolbarHelper {
    abstract fun populateOptionsMenu()

    companion object {
        @JvmStatic
        fun refresh(helper: ToolbarHelper) = helper.populateOptionsMenu()
    }
}

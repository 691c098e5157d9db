// Stand-ins for androidx.fragment's FragmentManager as its IntentSender result callback and its host
// use it (its launch queue and store are private there): the launches waiting for a result, oldest
// first, each a fragment's who and request code, and the fragments by who.
package fragments

import androidx.fragment.app.Fragment
import java.util.ArrayDeque

class LaunchRecord(val who: String, val requestCode: Int)

fun interface FragmentStore {
    fun findByWho(who: String): Fragment?
}

class FragmentCoordinator(val store: FragmentStore, private val manager: androidx.fragment.app.FragmentManager) {
    val launchQueue = ArrayDeque<LaunchRecord>()

    fun executePending() = manager.executePendingTransactions()
}

class FragmentHostRef(val coordinator: FragmentCoordinator)

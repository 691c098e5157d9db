// Stand-in for androidx.compose.foundation.MutatorMutex.Mutator: the job of one mutation (a).
package s

import kotlinx.coroutines.Job

class k0(@JvmField val a: Job)

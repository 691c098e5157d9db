// Stand-in for the CancellationException Compose throws into an interrupted mutation
// (MutationInterruptedException).
package b1

import java.util.concurrent.CancellationException

class p_2(message: String, @Suppress("UNUSED_PARAMETER") kind: Int) : CancellationException(message)

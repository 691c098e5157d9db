// Stand-in for Firebase's CustomThreadFactory (package-private there): the priority and StrictMode
// policy its threads run with.
package executors

import android.os.StrictMode

class ThreadConfig(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?)

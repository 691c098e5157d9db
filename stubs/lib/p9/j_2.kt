// Stand-ins for shrunk Firebase classes (shape only): the owner of the in-flight requests by key (j_2,
// its map b), the platform-info extractor kind (p_2.f) and the intent handler (g_2.a).
package p9

import android.content.Intent

abstract class j_2(@JvmField val b: Any?)

class p_2(@JvmField val f: Int)

interface g_2 {
    fun a(intent: Intent)
}

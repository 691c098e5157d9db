// Stands in for kotlinx.coroutines.android.HandlerContext (obfuscated name dc.d_2), of which callers
// read only its Handler, h (private in the library).
package dc

import android.os.Handler

class d_2(@JvmField val h: Handler)

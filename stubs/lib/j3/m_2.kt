// Stand-in for androidx.core's HandlerCompat API-28 helper (shrunk name j3.m_2): an async Handler.
package j3

import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi

object m_2 {
    @JvmStatic
    @RequiresApi(28)
    fun a(looper: Looper): Handler = Handler.createAsync(looper)
}

package ui

import com.sylaren.android.LiberoApp

/** Once the push token is deleted, a new one is fetched; it is uploaded only for a signed-in session. */
class AppTokenCallback(private val app: LiberoApp, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        app.fetchPushToken()
        return Unit
    }
}

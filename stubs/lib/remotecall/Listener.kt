// Stand-in for com.google.android.gms.common.api.internal.RemoteCall under an invented name; the
// code takes nullable arguments where RemoteCall's are non-null.
package remotecall

interface Listener {
    fun accept(client: Any?, completion: Any?)
}

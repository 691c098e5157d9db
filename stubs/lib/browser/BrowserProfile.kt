// Stand-in for an unidentified library callback interface under an invented name (DispatchHolder
// implements it): onEmpty, a notification that needs no action.
package browser

interface BrowserProfile {
    fun onEmpty()
}

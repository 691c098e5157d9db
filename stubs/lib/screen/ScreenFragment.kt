// Stand-in for androidx.fragment.app.Fragment.
package screen

typealias ScreenFragment = androidx.fragment.app.Fragment

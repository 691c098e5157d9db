// Stand-in for androidx.lifecycle.viewmodel.CreationExtras under an invented name.
package creation

typealias ExtrasMap = androidx.lifecycle.viewmodel.CreationExtras

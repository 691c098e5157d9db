// Stands in for kotlinx.coroutines.flow.SharingCommand under an invented name.
package flow

typealias ShareCommand = kotlinx.coroutines.flow.SharingCommand

// Stands in for kotlinx.coroutines.flow.SharingStarted under an invented name.
package flow

typealias SharingStart = kotlinx.coroutines.flow.SharingStarted

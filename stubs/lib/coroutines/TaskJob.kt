// Stands in for kotlinx.coroutines.Job under an invented name.
package coroutines

typealias TaskJob = kotlinx.coroutines.Job

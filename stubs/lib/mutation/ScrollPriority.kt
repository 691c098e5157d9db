// Stand-in for Compose foundation's MutatePriority under an invented name.
package mutation

typealias ScrollPriority = androidx.compose.foundation.MutatePriority

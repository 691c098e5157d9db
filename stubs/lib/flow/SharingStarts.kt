// Stands in for kotlinx.coroutines.flow.SharingStarted's companion (Eagerly, Lazily) under an
// invented name.
package flow

import kotlinx.coroutines.flow.SharingStarted

object SharingStarts {
    val eager: SharingStarted
        get() = SharingStarted.Eagerly
    val lazy: SharingStarted
        get() = SharingStarted.Lazily
}

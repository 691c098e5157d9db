// Stand-in for androidx.compose.ui.layout.ContentScale.Companion's Fit (b).
package y1

import androidx.compose.ui.layout.ContentScale

object i {
    @JvmField
    val b: ContentScale = ContentScale.Fit
}

// Stand-in for androidx.compose.ui.graphics.vector.ImageVector under a further Java-visible name.
package vector

import androidx.compose.ui.graphics.vector.ImageVector

class VectorIcon(vector: ImageVector) : o1.f_2(vector)

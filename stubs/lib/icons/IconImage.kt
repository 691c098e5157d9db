// Stand-in for androidx.compose.ui.graphics.vector.ImageVector under a further Java-visible name.
package icons

import androidx.compose.ui.graphics.vector.ImageVector

class IconImage(vector: ImageVector) : o1.f_2(vector)

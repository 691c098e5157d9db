// Stand-in for com.google.android.material.shape.MaterialShapeDrawable (Material Components is not a
// dependency): the elevation-overlay state the side-sheet helpers read and write.
package com.google.android.material.shape

class MaterialShapeDrawable {
    var isElevationOverlayEnabled = false
    var parentAbsoluteElevation = 0f
}

// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (Material Components is not a
// dependency): the edge geometry the side-sheet helpers read.
package com.google.android.material.sidesheet

class SideSheetBehavior {
    var parentInnerEdge = 0
    var innerMargin = 0
    var parentWidth = 0
    var childWidth = 0
}

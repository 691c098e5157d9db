// Stand-in for com.google.android.material.shape.CornerTreatment (Material Components is not a dependency).
package com.google.android.material.shape

open class CornerTreatment

// Stand-in for com.google.android.material.shape.CutCornerTreatment.
package com.google.android.material.shape

class CutCornerTreatment : CornerTreatment()

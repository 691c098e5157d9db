// Stand-in for com.google.android.material.shape.RoundedCornerTreatment.
package com.google.android.material.shape

class RoundedCornerTreatment : CornerTreatment()

// Stand-in for a shrunk class of Material's time picker (Material Components is not a dependency)
// whose posted runnable calls e.
package com.google.android.material.timepicker

abstract class e_2 {
    abstract fun e()
}

// Stand-in for com.google.android.material.carousel.CarouselLayoutManager (Material Components is
// not a dependency): l0 is its posted keyline refresh.
package com.google.android.material.carousel

abstract class CarouselLayoutManager {
    abstract fun l0()
}

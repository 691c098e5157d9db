// Stand-ins for Compose's layout interfaces as compiled Java code names them (shape only: their
// shrunk members stay abstract): MeasurePolicy (d0_2: measure f, the four intrinsics b, c, h, i),
// MeasureResult (e0_2), MeasureScope (f0_2: isLookingAhead q, layout D), IntrinsicMeasureScope (k_2),
// Measurable (c0_2: parent data j, measure c, intrinsics Q, Z, f, U) and Placeable (m0_2: width f,
// height g, place and placeWithLayer).
package y1

interface d0_2 {
    fun f(scope: f0_2, measurables: List<*>, constraints: Long): e0_2
    fun b(scope: k_2, measurables: List<*>, height: Int): Int
    fun c(scope: k_2, measurables: List<*>, width: Int): Int
    fun h(scope: k_2, measurables: List<*>, height: Int): Int
    fun i(scope: k_2, measurables: List<*>, width: Int): Int
}

interface e0_2

interface k_2

interface f0_2 : k_2 {
    fun q(): Boolean
    fun D(width: Int, height: Int, alignmentLines: Map<*, *>, placement: Function1<*, *>): e0_2
}

interface c0_2 {
    fun j(): Any?
    fun c(constraints: Long): m0_2
    fun Q(height: Int): Int
    fun Z(height: Int): Int
    fun f(width: Int): Int
    fun U(width: Int): Int
}

abstract class m0_2 {
    @JvmField var f = 0
    @JvmField var g = 0

    abstract fun place(scope: Any?, x: Int, y: Int)

    abstract fun placeWithLayer(scope: Any?, offset: Long, layerBlock: Function1<*, *>)
}

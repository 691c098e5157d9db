// Stand-in for a shrunk R8-merged holder class in this package: one value (g) and the kind that
// built it. Kind 4 holds the DragEvent of a Compose DragAndDropEvent; the text-input pipeline holds
// its keyboard controller in one.
package androidx.lifecycle

class g0_2(@JvmField val g: Any?, @JvmField val kind: Int)

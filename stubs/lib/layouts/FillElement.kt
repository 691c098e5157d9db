// Stand-ins for Compose foundation-layout's FillElement (private there) and LayoutWeightElement
// (internal there) as compiled code names them: the fill modifiers of SizeKt (see
// androidx.compose.foundation.layout.c_2), and the weight element of a row or column child.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package layouts

import b1.o_2

typealias FillElement = o_2

class LayoutWeightElement(weight: Float, fill: Boolean) :
    o_2(androidx.compose.foundation.layout.LayoutWeightElement(weight, fill))

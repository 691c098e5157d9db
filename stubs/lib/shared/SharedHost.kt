// Stand-in for a shrunk class that R8 merged from several library classes, one per constructor: a
// ViewModelProvider (the view model of a class under a key), an unidentified datatransport holder of
// the application context, its two clocks and a count, and the draw context of a CanvasDrawScope
// (its transform and size).
package shared

import android.content.Context
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import drawing.CanvasTransform
import geometry.SizeBits
import sizing.SizePacker
import kotlin.jvm.internal.ClassReference

class SharedHost private constructor(
    private val provider: ViewModelProvider?,
    private val drawContext: DrawContext?,
    val values: List<Any?>,
) {
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) :
        this(ViewModelProvider(store, factory, extras), null, emptyList())

    constructor(context: Context, wallClock: Any, uptimeClock: Any, count: Int) :
        this(null, null, listOf(context, wallClock, uptimeClock, count))

    constructor(drawContext: DrawContext) : this(null, drawContext, emptyList())

    @Suppress("UNCHECKED_CAST")
    fun getViewModel(modelClass: ClassReference, key: String): ViewModel =
        provider!!.get(key, modelClass.jClass as Class<ViewModel>)

    fun drawTransform() = CanvasTransform(drawContext!!.transform)

    fun size(): Long = drawContext!!.size.let { SizePacker.pack(it.width, it.height) }

    fun updateSize(size: Long) {
        drawContext!!.size = Size(SizeBits.width(size), SizeBits.height(size))
    }
}

// Stand-in for emoji2's MetadataRepo constructor (private there, reached by reflection): the repo of
// a typeface and its metadata list.
package app.service

import android.graphics.Typeface
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.MetadataList

fun FlowResource(typeface: Typeface, metadata: MetadataList): MetadataRepo =
    MetadataRepo::class.java.getDeclaredConstructor(Typeface::class.java, MetadataList::class.java)
        .apply { isAccessible = true }.newInstance(typeface, metadata)

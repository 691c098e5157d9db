// Stand-in for emoji2's MetadataListReader (package-private there, reached by reflection): the
// emoji metadata list read from a font file.
package app.metadata

import androidx.emoji2.text.flatbuffer.MetadataList
import java.nio.ByteBuffer

object MetadataParser {
    @JvmStatic
    fun read(buffer: ByteBuffer): MetadataList = Class.forName("androidx.emoji2.text.MetadataListReader")
        .getDeclaredMethod("read", ByteBuffer::class.java).apply { isAccessible = true }
        .invoke(null, buffer) as MetadataList
}

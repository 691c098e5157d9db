// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (private there): its
// context, lock, the callback waiting for the metadata, the font fetch and the clean-up after it.
package app.emoji

import android.content.Context
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

abstract class FontLoader(val context: Context) {
    val lock = Any()
    var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

    abstract fun fetchFont(): FontsContractCompat.FontInfo

    abstract fun finish()
}

// Members of androidx.core's FontInfo and emoji2's MetadataRepoLoaderCallback under the names
// TaskRunnable's emoji font case uses: the result code (status) and font file (source), and the
// loaded (H) and failed (G) callbacks.
package app.runner

import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

val FontsContractCompat.FontInfo.status: Int get() = resultCode
val FontsContractCompat.FontInfo.source get() = uri

fun EmojiCompat.MetadataRepoLoaderCallback.H(repo: MetadataRepo) = onLoaded(repo)

fun EmojiCompat.MetadataRepoLoaderCallback.G(failure: Throwable) = onFailed(failure)

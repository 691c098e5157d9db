package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.sylaren.R

/** Copies the referral link to the clipboard under [title] and says so. */
class CopyLinkAction(private val context: Context, private val title: String, private val link: String, private val detail: String) : () -> Unit {
    override fun invoke() {
        context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(title, link))
        Toast.makeText(context, context.getString(R.string.devices_copied), Toast.LENGTH_SHORT).show()
    }
}

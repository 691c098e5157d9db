// Library members under the names DispatchHolder reads them by: the hash-table internals of
// MutableScatterMap (see node.NodeMembers), a TextFieldValue's text, a fragment's activity result,
// a billing result's code, and ProxyBillingActivityV2's external-offer result receiver (private
// there, read by reflection).
package app.dispatch

import android.content.Intent
import android.os.ResultReceiver
import androidx.collection.MutableScatterMap
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivityV2
import node.NodeMembers

val MutableScatterMap<*, *>.metadata: LongArray get() = NodeMembers.metadata(this)
val MutableScatterMap<*, *>.keys: Array<Any?> get() = NodeMembers.keys(this)
val MutableScatterMap<*, *>.values: Array<Any?> get() = NodeMembers.values(this)
fun MutableScatterMap<Any?, Any?>.removeValueAt(index: Int) = NodeMembers.removeValueAt(this, index)
fun MutableScatterMap<Any?, Any?>.findInsertIndex(key: Any?) = NodeMembers.findInsertIndex(this, key)

val TextFieldValue.annotatedText get() = annotatedString

@Suppress("DEPRECATION")
fun Fragment.onResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

val BillingResult.a: Int get() = responseCode

val ProxyBillingActivityV2.D: ResultReceiver?
    get() = ProxyBillingActivityV2::class.java.getDeclaredField("zzd").apply { isAccessible = true }.get(this) as ResultReceiver?

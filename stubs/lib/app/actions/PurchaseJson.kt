// The parsed JSON of a billing Purchase (shrunk name c, private there), for AppCoroutine's purchase
// check: the purchase's original JSON, parsed.
package app.actions

import com.android.billingclient.api.Purchase
import org.json.JSONObject

val Purchase.c: JSONObject get() = JSONObject(originalJson)

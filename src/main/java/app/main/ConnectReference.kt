package app.main

import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.sylaren.android.MainActivity
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bound function reference on [MainActivity] that launches the registration task on the IO
 * dispatcher unless [MainActivity.isTicketSending] is already set.
 */
class ConnectReference(
    arity: Int, flags: Int, owner: Class<*>, receiver: Any, name: String, signature: String,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function5<String, String, String, List<String>, ((String) -> Unit)?, Any?> {

    override fun invoke(p1: String, p2: String, p3: String, p4: List<String>, p5: ((String) -> Unit)?) {
        val act = receiver as MainActivity
        // Does nothing while a ticket is already being sent.
        if (!act.isTicketSending.value) {
            // Set before launch, so it is already true when the task begins.
            act.isTicketSending.value = true
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            // RELEASE may be null, so the SDK level is used instead, for example "34".
            val osVersion = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()
            act.lifecycleScope.launch(
                Dispatchers.IO,
                block = RegisterAndConnectTask(act, p4, p1, p2, p3, deviceName, osVersion, p5, null),
            )
        }
    }
}

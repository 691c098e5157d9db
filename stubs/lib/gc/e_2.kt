// Stands in for kotlinx.coroutines.flow.internal.ChannelFlow (obfuscated name gc.e_2, whose
// produceImpl is named g).
package gc

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class)
abstract class e_2(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) :
    ChannelFlow<Any?>(context, capacity, onBufferOverflow) {
    fun g(scope: CoroutineScope): ReceiveChannel<Any?> = produceImpl(scope)
}

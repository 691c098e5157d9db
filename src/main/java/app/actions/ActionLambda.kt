/*
 * Bundles many small UI, billing, crash-report and VPN packet actions into one no-argument
 * function object, so a caller can hand a closure around as a plain value. Each instance picks its
 * action by caseIndex and reads its two inputs from arg1 and arg2, cast to the types that case
 * expects; a mismatched pair fails with ClassCastException only when invoked. The network cases
 * act on state owned by LwipStack, TunnelConnection and MuxClient. The routing update aborts or
 * closes flows whose path no longer matches the rules. The UDP cases update connection fields
 * before handing work to that connection's ioExecutor. The mux case first splits buffered bytes
 * into whole frames and only then dispatches them to streams.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.sylaren.R
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.data.model.Plan
import com.sylaren.android.engine.LwipNative
import app.core.CrashReport
import app.core.CrashReporter
import app.core.DeliveryStatus
import app.mux.MuxClient
import app.mux.MuxCommand
import app.mux.MuxFrame
import app.mux.MuxNetwork
import app.vpn.FilterRules
import app.vpn.LwipStack
import app.vpn.LwipTcpConnection
import app.vpn.RouteAction
import app.vpn.TunnelConnection
import java.io.File
import java.net.DatagramSocket
import java.util.concurrent.TimeUnit
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.support.SupportCategory
import app.tasks.RunnableTask
import app.io.FlowWriteTask
import app.support.Preferences
import okhttp3.OkHttpClient

class ActionLambda(
    val arg1: Any?,
    val caseIndex: Int,
    val arg2: Any?
) : () -> Any? {
    /**
     * Always returns Unit; what a case does is its whole effect, and any index outside 0 to 14
     * runs the final branch.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val deviceInfo = arg1 as DeviceInfo
                val devices = arg2 as MutableState<DeviceInfo?>
                // Writing the Compose state is what makes observers recompose with the chosen
                // device.
                devices.value = deviceInfo
            }
            1 -> {
                val context = arg1 as Context
                val portableConfig = arg2 as MutableState<String?>

                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A null config is still copied, as an empty string, and the toast is shown in
                // both cases.
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "Happ",
                        portableConfig.value ?: ""
                    )
                )
                Toast.makeText(
                    context,
                    context.getString(R.string.devices_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                val onResult = arg1 as (Uri) -> Unit
                val uri = arg2 as Uri
                onResult(uri)
            }
            3 -> {
                val launcher = arg1 as ManagedActivityResultLauncher<PickVisualMediaRequest, *>
                val host = arg2 as MutableState<Int>
                // The picker opens only while host holds a positive value; zero or a negative
                // value makes this case do nothing.
                if (host.value > 0) {
                    launcher.launch(PickVisualMediaRequest(mediaType = g.c_2.a))
                }
            }
            4 -> {
                val category = arg1 as SupportCategory
                val selected = arg2 as MutableState<String?>

                selected.value = category.id
            }
            5 -> {
                val context = arg1 as MainActivity
                val limitMonthly = arg2 as String

                // The no-offer callback is set to null before checkout starts, so it is cleared by
                // the time startCheckout runs.
                context.billingManager.onNoOffer =
                    null
                context.startCheckout(limitMonthly, "trial", true)
            }
            6 -> {
                val context = arg1 as LiberoApp
                val limitedRegion = arg2 as Preferences
                // Resends crash reports queued in pending_crashes.json; reaching this block with
                // an empty or absent list leaves the file untouched.
                try {
                    val dir = context.filesDir
                    val pending = File(dir, "pending_crashes.json")
                    val pendingList =
                        CrashReporter.loadPendingCrashes(
                            pending
                        )
                    if (pendingList.isNotEmpty()) {
                        val prefs =
                            context.getSharedPreferences("crash_reporter", Context.MODE_PRIVATE)
                        val licenseKey =
                            limitedRegion.licenseKey()
                        // One client with 5-second connect, read and write timeouts serves every
                        // report in this pass.
                        val client =
                            OkHttpClient.Builder()
                                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                                .build()
                        // Only reports answered with DeliveryStatus.RETRY are kept for later; any
                        // other status drops the report from the queue.
                        val failed = ArrayList<CrashReport>()
                        for (report in pendingList) {
                            if (CrashReporter.sendReport(
                                    report,
                                    prefs,
                                    licenseKey,
                                    client
                                ) == DeliveryStatus.RETRY
                            ) {
                                failed.add(report)
                            }
                        }
                        // With nothing to retry the file is deleted; otherwise it is overwritten
                        // with just the retry list, so 3 pending reports with 1 RETRY leave a
                        // one-element JSON array.
                        if (failed.isEmpty()) {
                            pending.delete()
                        } else {
                            val data =
                                CrashReporter.gson
                            val serialized =
                                data.toJson(failed)
                            pending.writeText(
                                serialized
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Any throwable from loading, sending or writing is only logged, and the file
                    // keeps whatever was last written to it.
                    Log.w("CrashReporter", "sendPending failed: ${e.message}")
                }
            }
            7 -> {
                val running = arg1 as LwipStack
                val groupName = arg2 as ByteArray
                // Packets are fed to the native stack only while it runs; otherwise they are
                // dropped without notice.
                if (running.running) LwipNative.nativeInput(groupName, groupName.size)
            }
            8 -> {
                val tcpActionableExpiry = arg1 as LwipStack
                val transportSecurity = arg2 as FilterRules
                // The new rules are stored before existing flows are checked, so flows opened from
                // now on see the same rules as this pass.
                tcpActionableExpiry.currentConfig =
                    transportSecurity
                val isE2ee = tcpActionableExpiry.udpSessions

                var tcpRerouted = 0
                val fetchedAt =
                    ArrayList(tcpActionableExpiry.tcpConnections.values).iterator()
                while (fetchedAt.hasNext()) {
                    val action = fetchedAt.next() as LwipTcpConnection
                    // Closed connections and those whose sniffing has not finished are left alone.
                    if (action.closed || !action.sniffDone) continue
                    // true: direct, false: tunnelled, null: rejected
                    val amount: Boolean? = if (action.stack.allowsHost(action.remoteHost)) {
                        true
                    } else {
                        val hostRoute = transportSecurity.matchIp(action.remoteHost)
                        if (hostRoute == RouteAction.REJECT) {
                            null
                        } else {
                            val direct = hostRoute == RouteAction.DIRECT
                            val domain = action.sniffedHost
                            if (domain != null) {
                                when (transportSecurity.matchDomain(domain)) {
                                    RouteAction.DIRECT -> true
                                    RouteAction.REJECT -> null
                                    else -> direct
                                }
                            } else {
                                direct
                            }
                        }
                    }
                    // A connection survives only when the new decision equals its current
                    // directOnly, so a tunnelled connection (directOnly false) whose IP now
                    // matches DIRECT gives true != false and is aborted, and a rejected one (null)
                    // is always aborted.
                    val networkType = if (amount != null) amount == action.directOnly else false
                    if (networkType) continue

                    action.abort()
                    tcpRerouted++
                }

                // UDP sessions are checked by destination IP only: a session survives when not
                // rejected and its async flag already equals the new direct decision, otherwise it
                // is closed and removed from udpSessions.
                var udpRerouted = 0
                val mode =
                    ArrayList(isE2ee.values).iterator()
                while (mode.hasNext()) {
                    val component = mode.next() as TunnelConnection
                    val flowKey =
                        component.target
                    val host = flowKey.dstHost
                    val route = transportSecurity.matchIp(host)
                    val direct = route == RouteAction.DIRECT || tcpActionableExpiry.allowsHost(host)
                    if (route != RouteAction.REJECT && direct == component.async) continue

                    component.close()
                    isE2ee.remove(flowKey)

                    udpRerouted++
                }
                // Logs only when at least one TCP or UDP flow was dropped, for example "rerouted 2
                // tcp + 0 udp flow(s)".
                if (tcpRerouted + udpRerouted > 0) {
                    val limitedMessage =
                        "rerouted $tcpRerouted tcp + $udpRerouted udp flow(s) after routing change"
                    Log.i("LwipStack", limitedMessage)
                }
            }
            9 -> {
                val tcpActionableExpiry = arg1 as TunnelConnection
                val data = arg2 as ByteArray
                // A closed connection sends nothing and keeps its old lastActive; an open one
                // refreshes lastActive before each send.
                if (!tcpActionableExpiry.closed) {
                    tcpActionableExpiry.lastActive = System.currentTimeMillis()
                    com.sylaren.android.engine.LwipNative.nativeUdpSendto(
                        tcpActionableExpiry.secret,
                        tcpActionableExpiry.mode,
                        tcpActionableExpiry.header,
                        tcpActionableExpiry.mtu,
                        tcpActionableExpiry.udp, data, data.size
                    )
                }
            }
            10 -> {
                val tcpActionableExpiry = arg1 as TunnelConnection
                val destinationPort = arg2 as DatagramSocket
                // The connection was closed while the socket was being opened, so the new socket
                // is closed quietly and never attached.
                if (tcpActionableExpiry.closed) {
                    try {
                        destinationPort.close()
                    } catch (_: Throwable) {
                    }
                } else {
                    tcpActionableExpiry.socket = destinationPort
                    tcpActionableExpiry.connecting = false
                    // The started flag makes sure the task built with index 3 is submitted once
                    // per connection, even if this case runs again.
                    if (!tcpActionableExpiry.started) {
                        tcpActionableExpiry.started = true
                        val executor = tcpActionableExpiry.ioExecutor
                        executor.execute(
                            RunnableTask(
                                tcpActionableExpiry,
                                3,
                                destinationPort
                            )
                        )
                    }
                    // flush anything that arrived while we were connecting
                    while (tcpActionableExpiry.pending.isNotEmpty()) {
                        // Items queued while connecting are drained in order, each becoming its
                        // own FlowWriteTask on ioExecutor together with the attached socket.
                        val socket =
                            tcpActionableExpiry.pending.removeFirst()
                        val limitedInfo =
                            tcpActionableExpiry.socket
                                ?: continue
                        val executor = tcpActionableExpiry.ioExecutor
                        executor.execute(
                            FlowWriteTask(
                                limitedInfo,
                                socket,
                                tcpActionableExpiry,
                                2
                            )
                        )
                    }
                }
            }
            11 -> {
                val tcpActionableExpiry = arg1 as MuxClient
                val offset = arg2 as ByteArray
                // Incoming bytes are appended to what is left over, so a frame split across calls
                // is parsed once its last bytes arrive.
                val buf =
                    tcpActionableExpiry.rxBuffer
                buf.data = buf.data + offset

                val frames =
                    ArrayList<Pair<MuxFrame, ByteArray?>>()
                while (true) {
                    val data = buf.data
                    val size = data.size - buf.offset
                    // Each frame is a 2-byte big-endian header length h, then h header bytes; for
                    // bytes 00 04 plus a 4-byte header the chunk is 6 bytes, and a short buffer
                    // waits for more data.
                    if (size < 2) break
                    val h =
                        ((data[buf.offset].toInt() and 0xff) shl 8) or (data[buf.offset + 1].toInt() and 0xff)
                    var chunkList = 2 + h
                    if (size < chunkList) break
                    val start = buf.offset
                    val headerStart = start + 2
                    val headerEnd = headerStart + h
                    val frame: MuxFrame? = run parse@{
                        // A header needs at least 4 bytes: 2-byte stream id, command byte and
                        // option byte; an unknown command code also rejects the frame.
                        if (h < 4) return@parse null
                        val id =
                            ((data[headerStart].toInt() and 0xff) shl 8) or (data[start + 3].toInt() and 0xff)
                        val statusCode = data[start + 4].toInt() and 0xff
                        val command = MuxCommand.entries.firstOrNull { it.code == statusCode }
                            ?: return@parse null
                        val option = data[start + 5].toInt() and 0xff
                        val parsedFrame = MuxFrame(id, command, option, null, null, null)
                        if (command == MuxCommand.NEW) {
                            // A NEW header continues with a network byte at start+6, a 2-byte port
                            // at start+7 and an address type at start+9, and each bound check
                            // rejects a header too short for the next field.
                            if (start + 7 > headerEnd) return@parse null
                            val networkCode = data[start + 6].toInt() and 0xff
                            val network = MuxNetwork.entries.firstOrNull { it.code == networkCode }
                                ?: return@parse null
                            parsedFrame.network = network
                            val addressStart = start + 9
                            if (addressStart > headerEnd) return@parse null
                            parsedFrame.port =
                                ((data[start + 7].toInt() and 0xff) shl 8) or (data[start + 8].toInt() and 0xff)
                            if (addressStart >= headerEnd) return@parse null
                            // address text and the number of bytes it takes, including its type byte
                            val address: Pair<String, Int> = when (data[addressStart].toInt() and 0xff) {
                                1 -> {
                                    if (start + 14 > headerEnd) return@parse null
                                    val ipv4 = (data[start + 10].toInt() and 0xff).toString() + "." +
                                        (data[start + 11].toInt() and 0xff) + "." +
                                        (data[start + 12].toInt() and 0xff) + "." +
                                        (data[start + 13].toInt() and 0xff)
                                    Pair(ipv4, 5)
                                }
                                2 -> {
                                    // A domain is a length byte at start+10 followed by that many
                                    // UTF-8 bytes; a 7-byte name takes 2 + 7 = 9 bytes.
                                    val nameStart = start + 11
                                    if (nameStart > headerEnd) return@parse null
                                    val nameLength = data[start + 10].toInt() and 0xff
                                    if (nameStart + nameLength > headerEnd) return@parse null
                                    Pair(String(data, nameStart, nameLength, Charsets.UTF_8), 2 + nameLength)
                                }
                                3 -> {
                                    if (start + 26 > headerEnd) return@parse null
                                    Pair("::", 17)
                                }
                                else -> return@parse null
                            }
                            parsedFrame.address = address.first
                            val cursor = addressStart + address.second
                            // For UDP, an 8-byte tag right after the address is copied only if the
                            // header still holds all 8 bytes; otherwise udpTag stays null.
                            if (network == MuxNetwork.UDP && cursor + 8 <= headerEnd) {
                                parsedFrame.udpTag = data.copyOfRange(cursor, cursor + 8)
                            }
                        }
                        parsedFrame
                    }
                    if (frame == null) {
                        // corrupt frame - drop everything and stop
                        buf.data = ByteArray(0)
                        buf.offset = 0
                        break
                    }
                    // Option bit 1 means a 2-byte data length follows the header; with h = 4 and
                    // length 3 the chunk grows to 4 + 4 + 3 = 11 bytes.
                    var optionData = null as ByteArray?
                    if ((frame.option and 1) != 0) {
                        val headerOffset = h + 4
                        if (size < headerOffset) break
                        val arr = buf.data
                        val o =
                            buf.offset + h + 2
                        val dLen = ((arr[o].toInt() and 0xff) shl 8) or (arr[o + 1].toInt() and 0xff)
                        chunkList = headerOffset + dLen
                        if (size < chunkList) break
                        if (dLen > 0) optionData = arr.copyOfRange(
                            o + 2,
                            o + 2 + dLen
                        )
                    }
                    // The offset moves only after a frame and its data are complete, so an
                    // incomplete tail is parsed again on the next call.
                    frames.add(Pair(frame, optionData))
                    buf.offset += chunkList
                }
                // reclaim the consumed prefix once it grows large
                if (buf.offset > 4096) {
                    // Compaction copies only the unread tail and runs once the offset passes 4096;
                    // a fully read buffer is simply replaced by an empty one.
                    buf.data = buf.data.copyOfRange(
                        buf.offset,
                        buf.data.size
                    )
                    buf.offset = 0
                } else if (buf.offset > 0 && buf.offset == buf.data.size) {
                    buf.data = ByteArray(0)
                    buf.offset = 0
                }

                // dispatch
                for (metadata in frames) {
                    val number = metadata.first
                    val bytes = metadata.second
                    val num = number.id
                    when (number.command) {
                        // KEEP passes non-empty data to the matching stream while it is open;
                        // unknown ids and empty payloads are ignored.
                        MuxCommand.KEEP -> {
                            if (bytes != null && bytes.isNotEmpty()) {
                                tcpActionableExpiry.streams[num]?.let { mux ->
                                    if (!mux.closed) mux.onData?.invoke(
                                        bytes
                                    )
                                }
                            }
                        }
                        MuxCommand.END -> {
                            // END always removes the stream from the map, but calls onClose only
                            // if the stream was still open, so a close is reported at most once.
                            val priority = tcpActionableExpiry.streams.remove(num)
                            if (priority != null && !priority.closed) {
                                priority.closed = true
                                priority.onClose?.invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }
            12 -> {
                val result = arg1 as (String) -> Unit
                val oldNumber = arg2 as State<String>
                val myDesc = oldNumber.value
                val description = myDesc.trim().toString()
                // Whitespace-only input such as "   " trims to an empty string and does not reach
                // the callback.
                if (description.length > 0) result.invoke(description)
            }
            13 -> {
                val config = arg1 as (String, String) -> Unit
                val myLap = arg2 as Plan
                // Passes the plan's slug with the "trial" argument to the supplied callback.
                config(myLap.slug, "trial")
            }
            14 -> {
                val onLoaded = arg1 as (Plan) -> Unit
                val monthly = arg2 as Plan
                onLoaded(monthly)
            }
            else -> {
                val message = arg1 as (List<Any?>) -> Unit
                val previousChoice =
                    arg2 as List<Country>
                // Each Country is mapped to its country field before the callback receives the
                // list, so an empty input gives an empty list.
                val list = previousChoice.map { branch -> branch.country }
                message(list)
            }
        }
        return Unit
    }
}

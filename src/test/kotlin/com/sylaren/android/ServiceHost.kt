package com.sylaren.android

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The system's part for the app's services in tests. Robolectric records startService and
 * startForegroundService but runs no service: [pump] hands each recorded intent to the one live
 * instance of its service (made on the first intent, destroyed once it stopped itself), lists the
 * live services as running for ActivityManager, and runs the main looper.
 */
class ServiceHost {
    private val app = RuntimeEnvironment.getApplication()
    private val live = LinkedHashMap<String, ServiceController<out Service>>()
    private var startId = 0

    /** The actions delivered so far, in order. */
    val delivered = mutableListOf<String?>()

    fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            dropStopped()
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val service = live.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
            delivered += intent.action
            service.withIntent(intent).startCommand(0, ++startId)
            looper.idle()
        }
        dropStopped()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            live.keys.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app.packageName, it) } },
        )
    }

    private fun dropStopped() {
        live.entries.removeIf { (_, service) -> shadowOf(service.get()).isStoppedBySelf.also { if (it) service.destroy() } }
    }

    /** The live instance of [type], if one runs. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Service> service(type: Class<T>): T? = live[type.name]?.get() as T?

    /** Pumps until [done] holds; fails after [timeoutMs]. */
    fun until(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            pump()
            Thread.sleep(10)
        }
    }
}

// The private fields of androidx.lifecycle.ProcessLifecycleOwner under their shrunk names, read and
// written by reflection for its delayed pause/stop runnable: registry (k), resumedCounter (g),
// startedCounter (f), pauseSent (h) and stopSent (i).
package app.runner

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

private fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }

val ProcessLifecycleOwner.k: LifecycleRegistry get() = field("registry").get(this) as LifecycleRegistry
val ProcessLifecycleOwner.g: Int get() = field("resumedCounter").getInt(this)
val ProcessLifecycleOwner.f: Int get() = field("startedCounter").getInt(this)
var ProcessLifecycleOwner.h: Boolean
    get() = field("pauseSent").getBoolean(this)
    set(value) = field("pauseSent").setBoolean(this, value)
var ProcessLifecycleOwner.i: Boolean
    get() = field("stopSent").getBoolean(this)
    set(value) = field("stopSent").setBoolean(this, value)

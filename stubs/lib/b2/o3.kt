// Stand-in for the LifecycleEventObserver Compose UI puts on the window's lifecycle owner.
package b2

interface o3 : androidx.lifecycle.LifecycleEventObserver

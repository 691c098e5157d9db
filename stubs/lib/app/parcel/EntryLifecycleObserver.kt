// Stand-in for androidx.lifecycle.LifecycleEventObserver under the name the Java code casts to.
package app.parcel

interface EntryLifecycleObserver : androidx.lifecycle.LifecycleEventObserver

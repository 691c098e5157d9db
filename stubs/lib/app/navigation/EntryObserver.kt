// Stand-in for the LifecycleEventObserver navigation-compose puts on a back stack entry.
package app.navigation

interface EntryObserver : androidx.lifecycle.LifecycleEventObserver

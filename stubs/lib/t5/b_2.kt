// Stand-in for the datatransport runtime's SynchronizationGuard.CriticalSection under a shrunk name
// (its execute is a).
package t5

interface b_2<T> {
    fun a(): Any?
}

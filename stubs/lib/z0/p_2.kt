// Stand-in for Compose's SnapshotStateMap under a shrunk name, as compiled Java code removes from it
// (shape only: the real class is final).
package z0

abstract class p_2 : MutableMap<Any?, Any?>

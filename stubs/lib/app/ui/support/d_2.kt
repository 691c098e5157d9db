// Stand-in for androidx.arch.core.executor.TaskExecutor under a shrunk name, as its subclasses here
// (n.a, n.c_2) are left: an executor base with none of its members called.
package app.ui.support

abstract class d_2

// Stand-in for the datatransport runtime's Uploader under a shrunk name (shape only): its event store
// (c) and its client health metrics store (i).
package r5

abstract class h_2(@JvmField val c: Any?, @JvmField val i: Any?)

// Stand-in for the datatransport runtime's LogEventDropped.Reason under a shrunk name.
package o5

typealias c_2 = com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason

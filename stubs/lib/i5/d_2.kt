// Stand-in for com.google.android.datatransport.Priority under a shrunk name.
package i5

typealias d_2 = com.google.android.datatransport.Priority

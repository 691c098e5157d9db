// Stand-in for com.google.android.gms.tasks.TaskCompletionSource under an invented name; the same
// thing as d7.i.
package tasks

typealias TaskSource = d7.i<Any>

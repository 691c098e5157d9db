// Stand-in for com.google.android.gms.tasks.TaskCompletionSource, named without its type argument.
package tasks

typealias TaskCompletionSource = com.google.android.gms.tasks.TaskCompletionSource<Any?>

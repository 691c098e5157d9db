// Stand-ins for androidx.activity.result.ActivityResult and ActivityResultCallback under invented
// names.
package activityresult

typealias ActivityOutcome = androidx.activity.result.ActivityResult
typealias ActivityResultListener = androidx.activity.result.ActivityResultCallback<Any?>

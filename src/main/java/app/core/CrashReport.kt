/*
 * Holds one crash's details as a value that CrashReporter serializes with Gson into the pending
 * file and the upload body; toString lists every field under the name Report.
 */
package app.core

data class CrashReport(
    val exceptionClass: String?,
    val message: String?,
    val thread: String?,
    val stacktrace: String,
    val signature: String,
    val osVersion: String,
    val deviceModel: String,
    val clientTs: Long,
) {
    override fun toString(): String =
        "Report(exceptionClass=$exceptionClass, message=$message, thread=$thread, stacktrace=$stacktrace, " +
            "signature=$signature, osVersion=$osVersion, deviceModel=$deviceModel, clientTs=$clientTs)"
}

package app.main

import app.core.CrashReporter
import com.sylaren.android.LiberoApp

/**
 * Records an uncaught exception locally, then passes it on to the handler
 * that was installed before.
 */
internal class CrashReportHandler(
    private val app: LiberoApp,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        try {
            // Any failure here, including a null thread or throwable, is swallowed so the previous
            // handler still runs.
            CrashReporter.recordCrash(app, thread!!, throwable!!)
        } catch (e: Throwable) {
            // best effort
        }
        // Without a previous handler, nothing further happens after recording.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}

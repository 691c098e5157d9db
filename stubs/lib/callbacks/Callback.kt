// Stand-in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback under an invented
// name: a diagnostic (here only the compressed-profile one) and an install result with its data.
package callbacks

interface Callback {
    fun logCompressedDiagnostic()
    fun onInstallResult(code: Int, data: Any?)
}

// Stand-ins for Compose foundation's text-field state as a platform input session runs it (internal
// there): the session body for a session scope, its initializer and its configuration (ime options,
// content receiver and callbacks).
package input

import androidx.compose.ui.platform.PlatformTextInputSessionScope
abstract class InputStateHolder {
    abstract suspend fun runSession(scope: PlatformTextInputSessionScope, initializer: Function1<*, *>, config: InputSessionConfig): Any?
}

abstract class InputSessionConfig

// Stand-in for Tink's EngineWrapper (getInstance(algorithm, provider)) under an invented name.
package app.adapters

import java.security.Provider

interface Platform {
    fun createMacOrSignature(s: String, provider: Provider?): Any
}

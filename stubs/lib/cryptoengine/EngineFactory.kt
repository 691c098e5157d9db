// Stand-in for Tink's EngineWrapper.getInstance(algorithm, provider) under an invented name.
package cryptoengine

import java.security.Provider

interface EngineFactory {
    fun create(name: String, provider: Provider?): Any?
}

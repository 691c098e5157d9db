// Stand-in for Tink's EngineFactory.Policy (getInstance(algorithm)) under an invented name.
package cryptoengine

interface AdapterProvider {
    fun getEncryptedValue(name: String): Any?
}

/*
 * Defines one exception type whose constructors hand message and cause directly to Exception.
 */
package app.error

class AppException : Exception {
    constructor(message: String) : super(message)
    constructor()
    constructor(message: String?, kind: Int) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}

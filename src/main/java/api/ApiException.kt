package api

import java.io.IOException

/** The backend answered with an error status [code]. */
class ApiException(message: String?, val code: Int) : IOException(message) {
    @JvmField val statusCode: Int = code
}

package app.core

import app.actions.MultiCallback

/** The custom rules' input checks; their bodies are the validator references' cases (MultiCallback 0 and 1). */
object NetworkValidator {
    fun isValidDomain(domain: String): Boolean =
        MultiCallback(1, this, NetworkValidator::class.java, "isValidDomain", "isValidDomain(Ljava/lang/String;)Z", 0, 0).invoke(domain) as Boolean

    fun isValidIpv4OrCidr(value: String): Boolean =
        MultiCallback(1, this, NetworkValidator::class.java, "isValidIpv4OrCidr", "isValidIpv4OrCidr(Ljava/lang/String;)Z", 0, 1).invoke(value) as Boolean
}

// Stand-in for the token getter of com.google.firebase.messaging.FirebaseMessaging
// (blockingGetToken, package-private there).
package messaging

interface TokenProvider {
    fun token(): String?
}

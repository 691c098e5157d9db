package coroutine.state

import android.app.Activity
import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.sylaren.R

/** The outcome of a Google sign-in: the ID token for the backend, or why there is none. */
sealed class SignInResult

class SignInSuccess(val idToken: String) : SignInResult()

class SignInError(val message: String?) : SignInResult()

/** Google sign-in through the Credential Manager; with no credential provider it answers SignInError. */
class GoogleSignIn(private val context: Context) : SignInFlow() {
    override suspend fun signIn(activity: Activity): SignInResult = try {
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(context.getString(R.string.default_web_client_id))
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val response = CredentialManager.create(context).getCredential(activity, request)
        SignInSuccess(GoogleIdTokenCredential.createFrom(response.credential.data).idToken)
    } catch (e: Exception) {
        SignInError(e.message)
    }
}

/** The sign-in call under the name its compiled continuation (SignInContinuation) re-enters. */
abstract class SignInFlow {
    abstract suspend fun signIn(activity: Activity): SignInResult
}

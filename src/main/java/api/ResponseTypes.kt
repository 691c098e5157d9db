/*
 * Gson type tokens: sign-in and registration both parse AuthResponse, and sign-out parses
 * OkResponse.
 */
package api

import com.google.gson.reflect.TypeToken
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.OkResponse

class LoginResponseType : TypeToken<AuthResponse>()
class RegisterResponseType : TypeToken<AuthResponse>()

/** The sign-out answer. */
class TypeTokenHolder : TypeToken<OkResponse>()

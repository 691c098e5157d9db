/*
 * Names coroutine.state.SignInSuccess as GoogleSignInResult inside the app.auth package.
 */
package app.auth

typealias GoogleSignInResult = coroutine.state.SignInSuccess

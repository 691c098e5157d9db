// Stand-in for com.google.firebase.inject.Provider under an invented name.
package providers

typealias ResultSource<T> = com.google.firebase.inject.Provider<T>

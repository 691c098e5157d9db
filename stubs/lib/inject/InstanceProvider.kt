// Stand-in for javax.inject.Provider under an invented name.
package inject

typealias InstanceProvider = javax.inject.Provider<*>

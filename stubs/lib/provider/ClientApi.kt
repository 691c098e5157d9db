// Stand-in for com.google.android.gms.common.api.GoogleApi under an invented name.
package provider

typealias ClientApi = com.google.android.gms.common.api.GoogleApi<*>

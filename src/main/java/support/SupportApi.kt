package support

// The support calls go through the account API's client (LiberoApp.supportApi).
typealias SupportApi = api.AccountApi
typealias ApiClient = api.ApiClient

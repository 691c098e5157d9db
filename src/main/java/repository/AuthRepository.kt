package repository

/** The sign-in store and API (AuthHolder is the class RunnableTask's sign-out case casts to). */
typealias AuthRepository = app.adblock.AuthHolder

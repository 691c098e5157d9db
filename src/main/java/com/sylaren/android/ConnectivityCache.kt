package com.sylaren.android

/** Built on first access by LiberoApp; nothing reads it yet. */
class ConnectivityCache(val app: LiberoApp)

// Stand-in for Firebase Messaging's SharedPreferencesQueue (package-private there): the entries
// kept under key in prefs, each followed by separator.
package app.storage

import android.content.SharedPreferences
import java.util.ArrayDeque

class ApiClient(val prefs: SharedPreferences, val key: String, val separator: String) {
    val entries = ArrayDeque<String>()
}

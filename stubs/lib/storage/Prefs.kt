// Stand-in for android.content.SharedPreferences and its Editor under invented names: each hands
// every call on to the real one, and edit() gives the editor as a PrefsEditor.
package storage

import android.content.SharedPreferences

class Prefs(private val prefs: SharedPreferences) : SharedPreferences by prefs {
    override fun edit(): PrefsEditor = PrefsEditor(prefs.edit())
}

class PrefsEditor(editor: SharedPreferences.Editor) : SharedPreferences.Editor by editor

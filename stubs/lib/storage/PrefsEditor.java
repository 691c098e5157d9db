// Stand-in for android.content.SharedPreferences.Editor under an invented name.
package storage;

import android.content.SharedPreferences;

public interface PrefsEditor extends SharedPreferences.Editor {
}

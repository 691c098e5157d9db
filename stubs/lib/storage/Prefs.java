// Stand-in for android.content.SharedPreferences under an invented name.
package storage;

import android.content.SharedPreferences;

public interface Prefs extends SharedPreferences {
}

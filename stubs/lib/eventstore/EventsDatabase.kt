// Stand-in for the datatransport runtime's SchemaManager (package-private there, reached by
// reflection): its schema version, and the events database helper it builds.
package eventstore

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

object EventsDatabase {
    private val type = Class.forName("com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager")

    val schemaVersion: Int get() = type.getDeclaredField("SCHEMA_VERSION").apply { isAccessible = true }.getInt(null)

    operator fun invoke(schemaVersion: Int, context: Context, name: String): SQLiteOpenHelper =
        type.getDeclaredConstructor(Context::class.java, String::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(context, name, schemaVersion) as SQLiteOpenHelper
}

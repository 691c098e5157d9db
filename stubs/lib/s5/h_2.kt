// Stand-ins for the datatransport runtime's SQLite event store under shrunk names (shape only: its
// members are private): the store (h_2: the id list of a query, k; the database, b; the record of
// dropped events, h; the load batch size of its config, i.b; the events of a context, f), its
// Function (f_2, apply), an event's metadata entry (g_2), and a persisted event with its id, context
// and event (b_2).
package s5

import android.database.sqlite.SQLiteDatabase

interface f_2<A, B> {
    fun apply(o: Any?): Any?
}

abstract class h_2(@JvmField val i: Config) {
    class Config(@JvmField val b: Int)

    abstract fun b(): SQLiteDatabase

    abstract fun h(count: Long, reason: o5.c_2, logSource: String)

    abstract fun f(database: SQLiteDatabase, transportContext: l5.j_2, limit: Int): MutableList<Any?>

    companion object {
        @JvmStatic
        fun k(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}

class g_2(@JvmField val a: String, @JvmField val b: String)

class b_2(@JvmField val a: Long, @JvmField val b: Any?, @JvmField val c: Event) {
    interface Event {
        fun c(): Builder
    }

    interface Builder {
        fun b(name: String, value: String): Builder
        fun e(): Event
    }
}

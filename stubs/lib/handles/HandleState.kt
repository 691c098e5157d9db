// Stand-in for Compose foundation's HandleState (internal there).
package handles

enum class HandleState { None, Selection, Cursor }

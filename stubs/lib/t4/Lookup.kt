// Stand-in for a shrunk RecyclerView callback interface (RecyclerView is not a dependency): a change
// at a position with its payload, and a reset.
package t4

interface Lookup {
    fun clear()
    fun onChanged(position: Int, payload: Any?)
}

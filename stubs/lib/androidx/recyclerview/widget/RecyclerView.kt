// Stand-in for androidx.recyclerview.widget.RecyclerView (RecyclerView is not a dependency): the view
// that builds the shrunk observer class app.adapters.TypeAdapterFactory.
package androidx.recyclerview.widget

import android.content.Context
import android.view.ViewGroup

abstract class RecyclerView(context: Context) : ViewGroup(context)

@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.screens

import app.navigation2.ServerListContent

/** The bottom bar's items (ServerListContent kind 1) under the name the bar's content lambda calls. */
internal fun ScaffoldContent(navController: q4.b0_2, kind: Int, onItemClick: Function1<*, *>) = ServerListContent(navController.navController, kind, onItemClick)

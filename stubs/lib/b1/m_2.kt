// Stand-in for androidx.compose.ui.Modifier.Element under a shrunk name, as a parent-data element
// implements it.
package b1

interface m_2 : androidx.compose.ui.Modifier.Element

// Stand-in for androidx.compose.ui.text.TextStyle as the Java code names it (the real class is final):
// it holds the style.
package text

class TextStyleSpec(@JvmField val style: androidx.compose.ui.text.TextStyle)

// Stand-in for an unidentified widget helper that keeps its TextView.
package textview

import android.widget.TextView

class TextViewHelper(val view: TextView)

// Stand-in for the traverse key of Compose's DragAndDropNode (its companion object).
package app.gesture

object DragAndDropNodeKey

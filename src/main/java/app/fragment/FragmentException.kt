/*
 * A RuntimeException that carries the ScreenFragment it concerns along with its message.
 */
package app.fragment

import screen.ScreenFragment

public class FragmentException(public val fragment: ScreenFragment, message: String?) : RuntimeException(message)

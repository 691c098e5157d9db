@file:JvmName("ComposeUiHelpers")

package app.util

import java.io.Reader

/** The whole of [reader] as text (kotlin.io's readText, which the shrinker placed here). */
fun readAll(reader: Reader): String = reader.readText()

/** The custom rules' tab label in the compiled form its restart lambda (ActionDelegate 0) calls. */
fun CountLabel(text: String, count: Int, content: composables.ComposableLambda, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
    TODO("issue 6 (custom rules) writes the tab label")

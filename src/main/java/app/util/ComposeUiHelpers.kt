@file:JvmName("ComposeUiHelpers")

package app.util

import java.io.Reader

/** The whole of [reader] as text (kotlin.io's readText, which the shrinker placed here). */
fun readAll(reader: Reader): String = reader.readText()

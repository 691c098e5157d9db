package app.util

/** The number in a regex group, or 0 when the group did not match. */
fun intGroup(match: MatchResult, index: Int): Int = match.groupValues[index].toIntOrNull() ?: 0

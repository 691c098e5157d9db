package tones

/** The colour family of a badge: the status label's style under the name the usage card uses. */
typealias Tone = status.StatusStyle

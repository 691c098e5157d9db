package tones

/** The colour family of a badge. */
enum class Tone { Brand }

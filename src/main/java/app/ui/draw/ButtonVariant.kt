package app.ui.draw

/** The look of an LvButton: filled in the brand colour, or quiet on the surface colour. */
enum class ButtonVariant { Primary, Secondary }

package app.ui.draw

/** The look of an LvButton: filled in the brand colour, or quiet on the surface colour. */
enum class ButtonVariant { Primary, Secondary }

/** The height of an LvButton: the default, or the large one of full-width page actions. */
enum class ButtonSize { Md, Lg }

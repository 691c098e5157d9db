package app.ui.buttons

/** The look of an AppButton: the app's button variants under the name the support form uses. */
typealias ButtonVariant = app.ui.draw.ButtonVariant

/** An AppButton's height: medium, or large for a screen's main action. */
enum class ButtonSize { Md, Lg }

package buttons

/** The button look and size under the names the side sheet imports. */
typealias ButtonVariant = app.ui.draw.ButtonVariant
typealias ButtonSize = app.ui.draw.ButtonSize

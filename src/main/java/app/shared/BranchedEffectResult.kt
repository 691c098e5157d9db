package app.shared

/** The soft-input restoring effect result (DisposeAction case 3) under the name the window-mode effect builds. */
typealias BranchedEffectResult = app.actions.DisposeAction

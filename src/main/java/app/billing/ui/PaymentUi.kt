package app.billing.ui

/** The paywall's uppercase label in the compiled form its restart lambda (app.theme.ActionRunner 1) calls. */
fun renderUppercaseLabel(text: String, enabled: Boolean, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
    TODO("issue 5 (plans) writes the uppercase label")

package resources

object CommonUi {
    /** A tappable text in the compiled form its restart lambda (app.actions.ActionDelegate 1) calls. */
    @JvmStatic
    fun ClickableLabel(text: String, onClick: functions.Function0, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        TODO("issue 7 (support ticket thread) writes the clickable label")
}

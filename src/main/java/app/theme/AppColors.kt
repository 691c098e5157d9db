package app.theme

/** The palette as the draw code and the navigation bar name it. */
typealias AppColors = LvColors

object AppColorLocals {
    @JvmField
    val LOCAL_APP_COLORS = LvThemes.LocalLvColors
}

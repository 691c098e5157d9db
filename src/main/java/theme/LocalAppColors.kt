package theme

/** The app's palette under the name the side sheet reads it by. */
val LocalAppColors = app.theme.LvThemes.LocalLvColors

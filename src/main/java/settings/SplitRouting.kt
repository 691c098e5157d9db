package settings

/** The split-routing rules XrayConfigBuilder takes. */
typealias SplitRouting = app.adblock.BypassRules

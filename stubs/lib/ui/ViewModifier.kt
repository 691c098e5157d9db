// Stand-in for androidx.compose.ui.Modifier under the invented name the settings page's restart lambda
// (app.actions.CustomRuleFieldContent) gives it: a modifier that is the given chain.
package ui

open class ViewModifier(modifier: androidx.compose.ui.Modifier) : modifier.Modifier(modifier)

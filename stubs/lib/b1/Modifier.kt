// Stand-in for androidx.compose.ui.Modifier under the name the app's draw code imports.
package b1

typealias Modifier = androidx.compose.ui.Modifier

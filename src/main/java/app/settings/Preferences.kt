/*
 * Lets app.settings code refer to storage.PreferenceStore as Preferences.
 */
package app.settings

typealias Preferences = storage.PreferenceStore

/*
 * Lets app.support code refer to storage.PreferenceStore as Preferences.
 */
package app.support

typealias Preferences = storage.PreferenceStore

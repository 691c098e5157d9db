// Stand-in for the ComponentCallbacks2 Compose UI registers to follow configuration changes.
package platform

interface ConfigurationCallbacks : android.content.ComponentCallbacks2

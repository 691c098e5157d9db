// Stand-in for the ComponentCallbacks2 Compose UI registers to follow density changes.
package platform

interface DensityCallbacks : android.content.ComponentCallbacks2

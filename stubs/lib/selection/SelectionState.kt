// Stand-in for Compose foundation's text-field selection state (internal there).
package selection

abstract class SelectionState

/*
 * Holds every argument of a navigation host call and replays that call through e5.a.e when the
 * composer invokes it. The graph, modifier, alignment and four transition functions are captured
 * at construction. invoke passes them on unchanged, together with the stored flags after bit 1 is
 * set and the result goes through updateChangedFlags.
 */
package r4

import androidx.compose.runtime.Composer
import runtime.ChangedFlags.update as updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController

// Calls the host composable again with the captured arguments
class t_2 : Function2<Composer, Int, Unit> {
	/**
	 * Modes 0, 1 and 2 all take the same path; any other value makes invoke do nothing.
	 */
	val mode: Int
	val navigator: NavHostController
	/**
	 * Typed Any, but the constructor accepts only a NavGraph, so the cast in invoke holds.
	 */
	val content: Any
	val modifier: Modifier
	val alignment: Alignment
	val enterSpec: (Any?) -> Any?
	val exitSpec: (Any?) -> Any?
	val popEnterSpec: (Any?) -> Any?
	val popExitSpec: (Any?) -> Any?
	val changedFlags: Int
	
	constructor(navigator: NavHostController, content: NavGraph, modifier: Modifier, alignment: Alignment, enterSpec: (Any?) -> Any?, exitSpec: (Any?) -> Any?, popEnterSpec: (Any?) -> Any?, popExitSpec: (Any?) -> Any?, changedFlags: Int, mode: Int) {
		this.mode = mode
		this.navigator = navigator
		this.content = content
		this.modifier = modifier
		this.alignment = alignment
		this.enterSpec = enterSpec
		this.exitSpec = exitSpec
		this.popEnterSpec = popEnterSpec
		this.popExitSpec = popExitSpec
		this.changedFlags = changedFlags
	}
	
	/**
	 * The composer's own changed argument is ignored. The stored changedFlags are used instead,
	 * with bit 1 set, so a stored 0b0110 becomes 0b0111 before updateChangedFlags.
	 */
	override fun invoke(composer: Composer, unused: Int) {
		when (mode) {
			0, 1, 2 -> {
				val graph = content as NavGraph
				val flags = updateChangedFlags(changedFlags or 1)
				e5.a.e(navigator, graph, modifier, alignment, enterSpec, exitSpec, popEnterSpec, popExitSpec, composer, flags)
			}
		}
	}
}

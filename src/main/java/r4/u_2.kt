/*
 * Chooses a navigation enter or exit transition for an AnimatedContent scope by calling one of two
 * factories. The choice depends on navigator.isPop and on e5.a.f applied to transitionConfig. Mode
 * 0 produces an EnterTransition from the target entry, and any other mode produces an
 * ExitTransition from the initial entry.
 */
package r4

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import p0.v0_2

// Uses primaryFactory unless a pop is running or the state check holds, else fallbackFactory
class u_2(
	val navigator:         ComposeNavigator,
	val fallbackFactory:   (Any?) -> Any?,
	val primaryFactory:    (Any?) -> Any?,
	val transitionConfig:  v0_2<*>,
	val mode:              Int
) : (Any?) -> Any? {
	
	/**
	 * The enter case reads the target state, because the incoming entry is the one that enters.
	 * The exit case reads the initial state, the entry that leaves.
	 */
	override fun invoke(transitionScope: Any?): Any? {
		when (mode) {
			0 -> {
				val scope = transitionScope as AnimatedContentTransitionScope<*>
				val target = (scope.targetState as NavBackStackEntry).destination
				// The destination must be a ComposeNavigator.Destination, otherwise this cast
				// throws ClassCastException.
				val destination = target as ComposeNavigator.Destination
				val result: EnterTransition
				if (!navigator.isPop.value && !e5.a.f(transitionConfig)) {
					for (node in s1.c_2.u(destination)) {
					}
					// The factory's result is cast, so in mode 0 both factories must return an
					// EnterTransition.
					result = primaryFactory.invoke(scope) as EnterTransition
				} else {
					for (node in s1.c_2.u(destination)) {
					}
					result = fallbackFactory.invoke(scope) as EnterTransition
				}
				return result
			}
			else -> {
				val scope = transitionScope as AnimatedContentTransitionScope<*>
				val initial = (scope.initialState as NavBackStackEntry).destination
				// The same destination type rule holds for the outgoing entry.
				val destination = initial as ComposeNavigator.Destination
				val result: ExitTransition
				if (!navigator.isPop.value && !e5.a.f(transitionConfig)) {
					for (node in s1.c_2.u(destination)) {
					}
					// In this mode both factories must return an ExitTransition, or the cast
					// throws.
					result = primaryFactory.invoke(scope) as ExitTransition
				} else {
					for (node in s1.c_2.u(destination)) {
					}
					result = fallbackFactory.invoke(scope) as ExitTransition
				}
				return result
			}
		}
	}
}

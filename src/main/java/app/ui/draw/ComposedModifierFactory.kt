/*
 * Builds composed modifiers. invoke receives a Modifier and the composer, and adds a border plus
 * click or toggle handling. Each branch opens an outer group and remembers one interaction source
 * inside an inner group. It then reads that source's active state, the app colors and the current
 * indication. Every startGroup must be matched by an endGroup for the composer to stay consistent.
 */
package app.ui.draw

import foundation.ClickableKt
import foundation.IndicationKt
import foundation.ToggleableKt

import b1.BaseModifier
import b1.Modifier

import c0.CornerShape

import app.theme.AppColorLocals
import app.theme.AppColors

import e5.Borders


import h2.Role

import paint.Shape

import p0.CompositionComposer
import p0.CompositionSentinel
import p0.State

import androidx.compose.foundation.Indication


import u2.InteractionStates

import w.InteractionSourceImpl

// Kind 0 builds a clickable modifier, any other kind a toggleable one; both draw a border while active.
public class ComposedModifierFactory public constructor(
	public final val brush: Shape,
	public final val enabled: Boolean,
	public final val onClick: Function<Any?>,
	public final val kind: Int
) : (Any?, Any?, Any?) -> Any? {

	override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
		when (kind) {
			0 -> {
				val modifier: Modifier = receiver as Modifier
				val composer: CompositionComposer = composerArg as CompositionComposer
				(changed as Number).toInt()
				composer.startGroup(106624350)
				composer.startGroup(1849434622)
				// EMPTY marks the first composition. The new source is stored then and returned on
				// later recompositions, so one source drives both the border and the clickable.
				var remembered: Any? = composer.rememberedValue()
				if (remembered === CompositionSentinel.EMPTY) {
					remembered = InteractionSourceImpl()
					composer.updateRememberedValue(remembered)
				}
				val interactionSource: InteractionSourceImpl = remembered as InteractionSourceImpl
				composer.endGroup(false)
				val activeState: State = InteractionStates.collectActiveAsState(interactionSource, composer, 6)
				val colors: AppColors = composer.consume(AppColorLocals.LOCAL_APP_COLORS) as AppColors
				val active: Boolean = activeState.getValue() as Boolean
				val base: Modifier = BaseModifier.INSTANCE
				// While the source is active, a 2.5-wide border in colors.accent is added using
				// brush. Otherwise the base modifier is chained, which leaves the input unchanged.
				val bordered: Modifier = modifier.then(if (active) Borders.border(2.5F, colors.accent, base, brush) else base)
				val indication: Indication = composer.consume(IndicationKt.LocalIndication) as Indication
				// Kind 0 requires onClick to be a Function0.
				val clickHandler: () -> Any? = this.onClick as () -> Any?
				val clickable: Modifier = ClickableKt.clickable(bordered, interactionSource, indication, enabled, null, clickHandler, 24)
				composer.endGroup(false)
				return clickable
			}
			else -> {
				val modifier: Modifier = receiver as Modifier
				val composer: CompositionComposer = composerArg as CompositionComposer
				(changed as Number).toInt()
				composer.startGroup(49504097)
				composer.startGroup(1849434622)
				var remembered: Any? = composer.rememberedValue()
				if (remembered === CompositionSentinel.EMPTY) {
					remembered = InteractionSourceImpl()
					composer.updateRememberedValue(remembered)
				}
				val interactionSource: InteractionSourceImpl = remembered as InteractionSourceImpl
				composer.endGroup(false)
				val activeState: State = InteractionStates.collectActiveAsState(interactionSource, composer, 6)
				val colors: AppColors = composer.consume(AppColorLocals.LOCAL_APP_COLORS) as AppColors
				val active: Boolean = activeState.getValue() as Boolean
				val base: Modifier = BaseModifier.INSTANCE
				// This branch requires brush to be a CornerShape.
				val bordered: Modifier = modifier.then(if (active) Borders.border(2.5F, colors.accent, base, brush as CornerShape) else base)
				val indication: Indication = composer.consume(IndicationKt.LocalIndication) as Indication
				val role: Role = Role(2)
				// onClick must be a Function1 here, and it receives the toggled value.
				val valueChangeHandler: (Any?) -> Any? = this.onClick as (Any?) -> Any?
				// The toggle is passed value true and Role(2), along with enabled and the
				// remembered interaction source.
				val toggleable: Modifier = ToggleableKt.toggleable(bordered, enabled, interactionSource, indication, true, role, valueChangeHandler)
				// Closes the outer group.
				composer.endGroup(false)
				return toggleable
			}
		}
	}

}

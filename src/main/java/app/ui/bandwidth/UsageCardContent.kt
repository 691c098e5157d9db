/*
 * Renders one of two card rows as a composable lambda, with the layout picked by which constructor
 * built the object. Mode 0 emits a row with a download cell, a thin divider and an upload cell.
 * Mode 1 emits a row with an initials avatar, a name-and-address column and an optional plan
 * badge. The untyped data and details fields are cast back to their real types in invoke according
 * to mode. Every layout node follows the same sequence: start a reusable node, create or reuse it,
 * apply its values, emit its children, then end the node.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.bandwidth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.theme.LvColors
import badges.Badges
import com.sylaren.android.data.model.BandwidthSnapshot
import com.sylaren.android.data.model.UsageStats
import com.sylaren.android.data.model.User
import java.util.Locale
import tones.Tone
import typography.TextStyles

class UsageCardContent : Function2<Composer, Int, Unit> {
	/**
	 * Set to 0 by the snapshot constructor and to 1 by the user constructor; invoke treats any
	 * value other than 0 as the user layout.
	 */
	val mode:     Int
	val palette:  LvColors
	val showPlan: Boolean
	/**
	 * Holds a BandwidthSnapshot in mode 0 and a User in mode 1; each constructor sets this
	 * together with mode, so the casts in invoke match.
	 */
	val data:     Any
	/**
	 * Holds UsageStats in mode 0 and the email address String in mode 1.
	 */
	val details:  Any
	
	/**
	 * Builds the download/upload row; here showPlan is only forwarded to both DirectionStat calls.
	 */
	constructor(data: BandwidthSnapshot, details: UsageStats, showPlan: Boolean, palette: LvColors) {
		this.mode = 0
		this.data = data
		this.details = details
		this.showPlan = showPlan
		this.palette = palette
	}
	
	/**
	 * Builds the account row; details is the address that supplies the initials, the display name
	 * and the second text line.
	 */
	constructor(palette: LvColors, user: User, showPlan: Boolean, details: String) {
		this.mode = 1
		this.palette = palette
		this.data = user
		this.showPlan = showPlan
		this.details = details
	}
	
	/**
	 * The body runs unless the low two bits of changed equal 2 and the composer is skipping; in
	 * that case skipToGroupEnd keeps the output from the previous composition.
	 */
	override fun invoke(composer: Composer, changed: Int) {
		when (mode) {
			0 -> {
				if ((changed and 3) != 2 || !composer.skipping) {
					val rowBase = androidx.compose.foundation.layout.b_2.d()
					val snapshot = data as BandwidthSnapshot
					val stats = details as UsageStats
					// Row: download cell, thin divider, upload cell
					val rowPolicy = x.d1_2.b(x.j_2.a, b1.b_2.o, composer, 0)
					val rowKeyHash = composer.compoundKeyHash
					val rowLocals = composer.currentCompositionLocalMap
					val rowModifier = b1.a.c(rowBase, composer)
					val nodeFactory = a2.k_2.b
					// When inserting, a new node is created from the factory; otherwise the
					// existing node is reused. Each start is paired with the endNode below.
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(nodeFactory)
					} else {
						composer.useNode()
					}
					p0.d_2.S(rowPolicy, composer, a2.k_2.f)
					p0.d_2.S(rowLocals, composer, a2.k_2.e)
					val setKeyHash = a2.k_2.g
					// The key hash is written again only for a new node or when the remembered
					// value differs, so unchanged nodes skip the update.
					if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
						l5.a.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
					}
					p0.d_2.S(rowModifier, composer, a2.k_2.d)
					if (!(1.0f > 0.0)) {
						throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
					}
					// Both cells get weight 1.0 with fill, so they split the width left over by
					// the divider into equal halves.
					val downloadWeight = LayoutWeightElement(1.0f, true)
					DirectionStat(Direction.Download, snapshot, stats, showPlan, downloadWeight, composer, 6)
					x.o_2.a(androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.layout.c_2.b,
							0.0f, 14, 1), 1).background(palette.divider, RectangleShape), composer, 0)
					if (!(1.0f > 0.0)) {
						throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
					}
					val uploadWeight = LayoutWeightElement(1.0f, true)
					DirectionStat(Direction.Upload, snapshot, stats, showPlan, uploadWeight, composer, 6)
					// Closes the row after the upload cell, so the divider and both cells are its
					// children.
					composer.endNode()
				} else {
					composer.skipToGroupEnd()
				}
			}
			else -> {
				if ((changed and 3) != 2 || !composer.skipping) {
					val verticalAlignment = b1.b_2.p
					val spacing = x.j_2.g(14)
					val user = data as User
					val email = details as String
					val rowPolicy = x.d1_2.b(spacing, verticalAlignment, composer, 54)
					val rowKeyHash = composer.compoundKeyHash
					val rowLocals = composer.currentCompositionLocalMap
					val base: Modifier = Modifier
					val rowModifier = b1.a.c(base, composer)
					val nodeFactory = a2.k_2.b
					// Outer row node; the factory and setter values captured here are reused for
					// the avatar box and the column nested inside it.
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(nodeFactory)
					} else {
						composer.useNode()
					}
					val setMeasurePolicy = a2.k_2.f
					p0.d_2.S(rowPolicy, composer, setMeasurePolicy)
					val setLocals = a2.k_2.e
					p0.d_2.S(rowLocals, composer, setLocals)
					val setKeyHash = a2.k_2.g
					if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
						l5.a.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
					}
					val setModifier = a2.k_2.d
					p0.d_2.S(rowModifier, composer, setModifier)
					// Avatar with up to two initials of the address
					val avatarClip = e5.a.o(androidx.compose.foundation.layout.c_2.i(base, 52), c0.e_2.a)
					val p = palette
					val avatarBase = androidx.compose.foundation.a.a(avatarClip, p.avatarBrush(), 0.0f, 6)
					val boxPolicy = x.o_2.e(b1.b_2.j, false)
					val boxKeyHash = composer.compoundKeyHash
					val boxLocals = composer.currentCompositionLocalMap
					val boxModifier = b1.a.c(avatarBase, composer)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(nodeFactory)
					} else {
						composer.useNode()
					}
					p0.d_2.S(boxPolicy, composer, setMeasurePolicy)
					p0.d_2.S(boxLocals, composer, setLocals)
					if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
						l5.a.p(boxKeyHash, composer, boxKeyHash, setKeyHash)
					}
					p0.d_2.S(boxModifier, composer, setModifier)
					val substringBefore = email.substringBefore('@')
					val initials = if (substringBefore.isEmpty()) "?" else substringBefore.take(2).uppercase(Locale.ROOT)
					m0.j4_2.b(initials, null, i1.v_2.c, 0L, null, 0L, null, 0L, 0, false, 0, 0,
							TextStyles.build(18, o2.k_2.m, 0.0, false, 12), composer, 384, 0, 65530)
					// Ends the avatar box before the column starts, so the column is a sibling of
					// the avatar inside the row.
					composer.endNode()
					if (!(1.0f > 0.0)) {
						throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
					}
					// The column takes all the width that the avatar and the badge leave free.
					val columnWeight = LayoutWeightElement(1.0f, true)
					// Display name from the local part, then the full address
					val columnPolicy = x.r_2.a(x.j_2.c, b1.b_2.r, composer, 0)
					val columnKeyHash = composer.compoundKeyHash
					val columnLocals = composer.currentCompositionLocalMap
					val columnModifier = b1.a.c(columnWeight, composer)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(nodeFactory)
					} else {
						composer.useNode()
					}
					p0.d_2.S(columnPolicy, composer, setMeasurePolicy)
					p0.d_2.S(columnLocals, composer, setLocals)
					if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
						l5.a.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
					}
					p0.d_2.S(columnModifier, composer, setModifier)
					val local = email.substringBefore('@')
					// A non-blank local part is used as the name. When the local part is blank,
					// the whole address is shown instead, so " @x.org" is shown as is. An empty or
					// blank address shows "—".
					val displayName = if (local.isBlank()) { if (email.isBlank()) "—" else email } else local
					m0.j4_2.b(displayName, null, p.textPrimary, 0L, null, 0L, null, 0L,
							0, false, 0, 0, TextStyles.build(16, o2.k_2.k, 0.0, false, 12), composer, 0, 0, 65530)
					// The replace group marks the optional address line, so the composer can track
					// whether that line is present from one composition to the next.
					composer.startReplaceGroup(2076205815)
					if (!email.isEmpty()) {
						m0.j4_2.b(email, null, p.textMuted, 0L, null, 0L, null, 0L, 0, false, 0, 0,
								TextStyles.build(13, null, 0.0, false, 14), composer, 0, 0, 65530)
					}
					composer.endReplaceGroup()
					composer.endNode()
					// The badge appears only when showPlan is true and the plan name is neither
					// null nor blank.
					val name = user.plan?.name
					composer.startReplaceGroup(951512683)
					if (showPlan && name != null && !name.isBlank()) {
						val icon = s1.c_2.z()
						Badges.badge(name, null, Tone.Brand, icon, composer, 384)
					}
					composer.endReplaceGroup()
					// Closes the outer row that holds the avatar, the column and the badge.
					composer.endNode()
				} else {
					composer.skipToGroupEnd()
				}
			}
		}
	}
}

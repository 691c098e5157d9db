package app.theme;

import gb.m_2;

import paint.g0_2;
import paint.v_2;

/**
 * Immutable set of 31 values, each held as a long. Two instances are equal only when every value
 * matches under v_2.c.
 */
public final class LvColors {
    public final long brand50;
    public final long brand100;
    public final long brand200;
    public final long brand300;
    public final long brand400;
    public final long brand500;
    public final long brand600;
    public final long brand700;
    public final long ink50;
    public final long ink100;
    public final long ink150;
    public final long ink200;
    public final long ink300;
    public final long ink400;
    public final long ink500;
    public final long ink600;
    public final long ink700;
    public final long ink800;
    public final long ink900;
    public final long ink950;
    public final long success;
    public final long successTint;
    public final long warning;
    public final long warningTint;
    public final long danger;
    public final long dangerTint;
    public final long info;
    public final long gradFrom;
    public final long gradTo;
    public final long background;
    public final long card;

    /**
     * All 31 arguments are longs taken by position, so swapping two still compiles; every caller
     * must follow this exact order.
     */
    public LvColors(long brand50, long brand100, long brand200, long brand300, long brand400, long brand500, long brand600, long brand700, long ink50, long ink100, long ink150, long ink200, long ink300, long ink400, long ink500, long ink600, long ink700, long ink800, long ink900, long ink950, long success, long successTint, long warning, long warningTint, long danger, long dangerTint, long info, long gradFrom, long gradTo, long background, long card) {
        this.brand50 = brand50;
        this.brand100 = brand100;
        this.brand200 = brand200;
        this.brand300 = brand300;
        this.brand400 = brand400;
        this.brand500 = brand500;
        this.brand600 = brand600;
        this.brand700 = brand700;
        this.ink50 = ink50;
        this.ink100 = ink100;
        this.ink150 = ink150;
        this.ink200 = ink200;
        this.ink300 = ink300;
        this.ink400 = ink400;
        this.ink500 = ink500;
        this.ink600 = ink600;
        this.ink700 = ink700;
        this.ink800 = ink800;
        this.ink900 = ink900;
        this.ink950 = ink950;
        this.success = success;
        this.successTint = successTint;
        this.warning = warning;
        this.warningTint = warningTint;
        this.danger = danger;
        this.dangerTint = dangerTint;
        this.info = info;
        this.gradFrom = gradFrom;
        this.gradTo = gradTo;
        this.background = background;
        this.card = card;
    }

    /**
     * Stop order is gradFrom, then gradTo.
     */
    public final g0_2 brandGradient() {
        return new g0_2(m_2.X(new v_2[]{new v_2(this.gradFrom), new v_2(this.gradTo)}));
    }

    /**
     * Starts at info and ends at gradFrom, which is brandGradient's first stop.
     */
    public final g0_2 infoGradient() {
        return new g0_2(m_2.X(new v_2[]{new v_2(this.info), new v_2(this.gradFrom)}));
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal without comparing fields.
        if (this == other) {
            return true;
        }
        // Null, or an object of any other type, is unequal.
        if (!(other instanceof LvColors)) {
            return false;
        }
        LvColors lvColors = (LvColors) other;
        // Values are compared with v_2.c in constructor order; the first mismatch returns false.
        if (!v_2.c(this.brand50, lvColors.brand50)) {
            return false;
        }
        if (!v_2.c(this.brand100, lvColors.brand100)) {
            return false;
        }
        if (!v_2.c(this.brand200, lvColors.brand200)) {
            return false;
        }
        if (!v_2.c(this.brand300, lvColors.brand300)) {
            return false;
        }
        if (!v_2.c(this.brand400, lvColors.brand400)) {
            return false;
        }
        if (!v_2.c(this.brand500, lvColors.brand500)) {
            return false;
        }
        if (!v_2.c(this.brand600, lvColors.brand600)) {
            return false;
        }
        if (!v_2.c(this.brand700, lvColors.brand700)) {
            return false;
        }
        if (!v_2.c(this.ink50, lvColors.ink50)) {
            return false;
        }
        if (!v_2.c(this.ink100, lvColors.ink100)) {
            return false;
        }
        if (!v_2.c(this.ink150, lvColors.ink150)) {
            return false;
        }
        if (!v_2.c(this.ink200, lvColors.ink200)) {
            return false;
        }
        if (!v_2.c(this.ink300, lvColors.ink300)) {
            return false;
        }
        if (!v_2.c(this.ink400, lvColors.ink400)) {
            return false;
        }
        if (!v_2.c(this.ink500, lvColors.ink500)) {
            return false;
        }
        if (!v_2.c(this.ink600, lvColors.ink600)) {
            return false;
        }
        if (!v_2.c(this.ink700, lvColors.ink700)) {
            return false;
        }
        if (!v_2.c(this.ink800, lvColors.ink800)) {
            return false;
        }
        if (!v_2.c(this.ink900, lvColors.ink900)) {
            return false;
        }
        if (!v_2.c(this.ink950, lvColors.ink950)) {
            return false;
        }
        if (!v_2.c(this.success, lvColors.success)) {
            return false;
        }
        if (!v_2.c(this.successTint, lvColors.successTint)) {
            return false;
        }
        if (!v_2.c(this.warning, lvColors.warning)) {
            return false;
        }
        if (!v_2.c(this.warningTint, lvColors.warningTint)) {
            return false;
        }
        if (!v_2.c(this.danger, lvColors.danger)) {
            return false;
        }
        if (!v_2.c(this.dangerTint, lvColors.dangerTint)) {
            return false;
        }
        if (!v_2.c(this.info, lvColors.info)) {
            return false;
        }
        if (!v_2.c(this.gradFrom, lvColors.gradFrom)) {
            return false;
        }
        if (!v_2.c(this.gradTo, lvColors.gradTo)) {
            return false;
        }
        if (!v_2.c(this.background, lvColors.background)) {
            return false;
        }
        if (!v_2.c(this.card, lvColors.card)) {
            return false;
        }
        // All 31 values matched.
        return true;
    }

    @Override
    public final int hashCode() {
        int i = v_2.h;
        // A 31-multiplier fold in field order, so brand50 is weighted by 31^30 and card by 1. With
        // two fields hashing to 1 and 2, the fold gives 1*31 + 2 = 33. Overflow wraps, as int
        // arithmetic does. A new field must be added here, in equals and in toString alike.
        return Long.hashCode(this.card) + ((Long.hashCode(this.background) + ((Long.hashCode(this.gradTo) + ((Long.hashCode(this.gradFrom) + ((Long.hashCode(this.info) + ((Long.hashCode(this.dangerTint) + ((Long.hashCode(this.danger) + ((Long.hashCode(this.warningTint) + ((Long.hashCode(this.warning) + ((Long.hashCode(this.successTint) + ((Long.hashCode(this.success) + ((Long.hashCode(this.ink950) + ((Long.hashCode(this.ink900) + ((Long.hashCode(this.ink800) + ((Long.hashCode(this.ink700) + ((Long.hashCode(this.ink600) + ((Long.hashCode(this.ink500) + ((Long.hashCode(this.ink400) + ((Long.hashCode(this.ink300) + ((Long.hashCode(this.ink200) + ((Long.hashCode(this.ink150) + ((Long.hashCode(this.ink100) + ((Long.hashCode(this.ink50) + ((Long.hashCode(this.brand700) + ((Long.hashCode(this.brand600) + ((Long.hashCode(this.brand500) + ((Long.hashCode(this.brand400) + ((Long.hashCode(this.brand300) + ((Long.hashCode(this.brand200) + ((Long.hashCode(this.brand100) + (Long.hashCode(this.brand50) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Each value is formatted with v_2.i before the text is built.
        String brand50Text = v_2.i(this.brand50);
        String brand100Text = v_2.i(this.brand100);
        String brand200Text = v_2.i(this.brand200);
        String brand300Text = v_2.i(this.brand300);
        String brand400Text = v_2.i(this.brand400);
        String brand500Text = v_2.i(this.brand500);
        String brand600Text = v_2.i(this.brand600);
        String brand700Text = v_2.i(this.brand700);
        String ink50Text = v_2.i(this.ink50);
        String ink100Text = v_2.i(this.ink100);
        String ink150Text = v_2.i(this.ink150);
        String ink200Text = v_2.i(this.ink200);
        String ink300Text = v_2.i(this.ink300);
        String ink400Text = v_2.i(this.ink400);
        String ink500Text = v_2.i(this.ink500);
        String ink600Text = v_2.i(this.ink600);
        String ink700Text = v_2.i(this.ink700);
        String ink800Text = v_2.i(this.ink800);
        String ink900Text = v_2.i(this.ink900);
        String ink950Text = v_2.i(this.ink950);
        String successText = v_2.i(this.success);
        String successTintText = v_2.i(this.successTint);
        String warningText = v_2.i(this.warning);
        String warningTintText = v_2.i(this.warningTint);
        String dangerText = v_2.i(this.danger);
        String dangerTintText = v_2.i(this.dangerTint);
        String infoText = v_2.i(this.info);
        String gradFromText = v_2.i(this.gradFrom);
        String gradToText = v_2.i(this.gradTo);
        String backgroundText = v_2.i(this.background);
        String cardText = v_2.i(this.card);
        // The output reads LvColors(brand50=..., ..., card=...), with fields in constructor order.
        StringBuilder sb = new StringBuilder("LvColors(brand50=");
        sb.append(brand50Text);
        sb.append(", brand100=").append(brand100Text).append(", brand200=").append(brand200Text);
        sb.append(", brand300=").append(brand300Text).append(", brand400=").append(brand400Text);
        sb.append(", brand500=").append(brand500Text).append(", brand600=").append(brand600Text);
        sb.append(", brand700=").append(brand700Text).append(", ink50=").append(ink50Text);
        sb.append(", ink100=").append(ink100Text).append(", ink150=").append(ink150Text);
        sb.append(", ink200=").append(ink200Text).append(", ink300=").append(ink300Text);
        sb.append(", ink400=").append(ink400Text).append(", ink500=").append(ink500Text);
        sb.append(", ink600=").append(ink600Text).append(", ink700=").append(ink700Text);
        sb.append(", ink800=").append(ink800Text).append(", ink900=").append(ink900Text);
        sb.append(", ink950=").append(ink950Text).append(", success=").append(successText);
        sb.append(", successTint=").append(successTintText).append(", warning=").append(warningText);
        sb.append(", warningTint=").append(warningTintText).append(", danger=").append(dangerText);
        sb.append(", dangerTint=").append(dangerTintText).append(", info=").append(infoText);
        sb.append(", gradFrom=").append(gradFromText).append(", gradTo=").append(gradToText);
        sb.append(", background=").append(backgroundText).append(", card=").append(cardText);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * A single callable class that stands for four screens, selected by kind. Each constructor stores
 * its arguments in the generic fields first to fourth plus enabled, and invoke casts them back and
 * calls the matching composable with the given composer. Kind 0 renders a pair of text fields, 1
 * the referral screen and 2 the ticket detail, and any other value renders the bandwidth overview.
 * Each constructor maps its arguments to the fields differently, so a constructor and its case in
 * invoke must change together.
 */
package app.actions;

import app.routing.RoutingUi;
import app.ui.bandwidth.BandwidthComposablesKt;
import app.ui.bandwidth.ConnectionState;
import app.ui.referral.ReferralUi;
import app.util.ComposeUiHelpers;

import com.sylaren.android.data.model.BandwidthSnapshot;
import com.sylaren.android.data.model.ReferralInfo;
import com.sylaren.android.data.model.TicketDetailResponse;
import com.sylaren.android.data.model.UsageStats;

import b1.o_2;

import p0.d_2;

public final class ScreenLambda implements tb.e_2 {
    /**
     * The first two constructors fix this at 0 and 3. The third takes it from the caller, who must
     * pass 1 or 2 to match the casts made in invoke.
     */
    public final int kind;
    public final Object first;
    public final boolean enabled;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The first callback goes into third and the second text into second, matching the casts in
     * case 0. The flags argument is not stored.
     */
    public ScreenLambda(String firstText, boolean enabled, tb.c_2 firstCallback, String secondText, tb.c_2 secondCallback, int flags) {
        this.kind = 0;
        this.first = firstText;
        this.enabled = enabled;
        this.third = firstCallback;
        this.second = secondText;
        this.fourth = secondCallback;
    }

    /**
     * The modifier goes into fourth and flags is ignored. invoke reaches this data through the
     * default branch, because 3 has no case of its own.
     */
    public ScreenLambda(ConnectionState state, BandwidthSnapshot bandwidthSnapshot, UsageStats usageStats, boolean enabled, o_2 modifier, int flags) {
        this.kind = 3;
        this.first = state;
        this.second = bandwidthSnapshot;
        this.third = usageStats;
        this.enabled = enabled;
        this.fourth = modifier;
    }

    /**
     * Used for kinds 1 and 2. Value is the referral info or the ticket detail, content fills
     * second and action fills third.
     */
    public ScreenLambda(Object value, boolean enabled, tb.e_2 content, tb.a action, o_2 modifier, int flags, int kind) {
        this.kind = kind;
        this.first = value;
        this.enabled = enabled;
        this.second = content;
        this.third = action;
        this.fourth = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int inputFlags;
        int referralFlags;
        int ticketFlags;
        int bandwidthFlags;
        int kind = this.kind;
        Object second = this.second;
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        // Every branch returns this same unit value.
        fb.o_2 unit = fb.o_2.a;
        switch (kind) {
            case 0:
                String firstText = (String) first;
                tb.c_2 firstCallback = (tb.c_2) third;
                String secondText = (String) second;
                tb.c_2 secondCallback = (tb.c_2) fourth;
                p0.p_2 inputComposer = (p0.p_2) composerArg;
                ((Integer) changedArg).intValue();
                // Each branch passes a fixed constant through d_2.W: 49 here, 1 for the referral
                // and ticket screens, and 7 for the bandwidth overview. Neither the stored flags
                // nor changedArg affect it.
                inputFlags = d_2.W(49);
                ComposeUiHelpers.textFieldPair(firstText, this.enabled, firstCallback, secondText, secondCallback, inputComposer, inputFlags);
                return unit;
            case 1:
                ReferralInfo referralInfo = (ReferralInfo) first;
                tb.e_2 referralContent = (tb.e_2) second;
                tb.a referralAction = (tb.a) third;
                o_2 referralModifier = (o_2) fourth;
                p0.p_2 referralComposer = (p0.p_2) composerArg;
                ((Integer) changedArg).intValue();
                referralFlags = d_2.W(1);
                ReferralUi.referralScreen(referralInfo, this.enabled, referralContent, referralAction, referralModifier, referralComposer, referralFlags);
                return unit;
            case 2:
                TicketDetailResponse ticketDetailResponse = (TicketDetailResponse) first;
                tb.e_2 ticketContent = (tb.e_2) second;
                tb.a ticketAction = (tb.a) third;
                o_2 ticketModifier = (o_2) fourth;
                p0.p_2 ticketComposer = (p0.p_2) composerArg;
                ((Integer) changedArg).intValue();
                ticketFlags = d_2.W(1);
                RoutingUi.ticketDetail(ticketDetailResponse, this.enabled, ticketContent, ticketAction, ticketModifier, ticketComposer, ticketFlags);
                return unit;
            // Reached by every kind other than 0, 1 and 2, including the 3 set by the bandwidth
            // constructor.
            default:
                ConnectionState bandwidthState = (ConnectionState) first;
                BandwidthSnapshot bandwidthSnapshot = (BandwidthSnapshot) second;
                UsageStats usageStats = (UsageStats) third;
                o_2 bandwidthModifier = (o_2) fourth;
                p0.p_2 bandwidthComposer = (p0.p_2) composerArg;
                ((Integer) changedArg).intValue();
                bandwidthFlags = d_2.W(7);
                BandwidthComposablesKt.bandwidthOverview(bandwidthState, bandwidthSnapshot, usageStats, this.enabled, bandwidthModifier, bandwidthComposer, bandwidthFlags);
                return unit;
        }
    }
}

/*
 * Click action that shares one of two links from the stored referral info through
 * ReferralUi.shareLink, using the stored context, then returns the unit value.
 */
package app.actions;

import android.content.Context;

import com.sylaren.android.data.model.ReferralInfo;

import app.ui.referral.ReferralUi;

public final class ShareLinkAction implements tb.a {
    public final int kind;
    public final Context context;
    public final ReferralInfo info;

    public ShareLinkAction(Context context, ReferralInfo referralInfo, int kind) {
        this.kind = kind;
        this.context = context;
        this.info = referralInfo;
    }

    @Override
    public final Object invoke() {
        // Kind 0 shares getLink and every other kind shares getTelegramLink. The link is read from
        // info each time the action runs, not when it is constructed.
        switch (this.kind) {
            case 0:
                ReferralUi.shareLink(this.context, this.info.getLink());
                break;
            default:
                ReferralUi.shareLink(this.context, this.info.getTelegramLink());
                break;
        }
        return fb.o_2.a;
    }
}

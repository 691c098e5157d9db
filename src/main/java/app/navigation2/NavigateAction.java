/*
 * Maps an index to one navigation step on a b0_2 controller. Indexes 0 and 1 go through
 * MainScreenKt.navigateIfResumed, and 5 to 9 and 12 call b0_2.m with a fixed route. Index 4 calls
 * n() and may fall back to the home route. Every other index, including values above 14 or below
 * 0, just calls n().
 */
package app.navigation2;

import app.common.NavOptionsLambda;
import app.parcel.b0_2;

public final class NavigateAction implements tb.a {
    /**
     * Set once and read on each invoke, so the same instance always performs the same step.
     */
    public final int index;
    public final b0_2 navController;

    public NavigateAction(b0_2 navController, int index) {
        this.index = index;
        this.navController = navController;
    }

    /** For Kotlin callers, which hold the controller itself. */
    public NavigateAction(androidx.navigation.NavController navController, int index) {
        // Each call of this constructor wraps the controller in a new b0_2.
        this(new b0_2(navController), index);
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                MainScreenKt.navigateIfResumed(this.navController, "settings");
                return fb.o_2.a;
            case 1:
                MainScreenKt.navigateIfResumed(this.navController, "servers");
                return fb.o_2.a;
            case 2:
                // The boolean result of n() is ignored here; only index 4 checks it.
                this.navController.n();
                return fb.o_2.a;
            case 3:
                this.navController.n();
                return fb.o_2.a;
            case 4:
                // When there is nothing to pop, fall back to the home route
                if (!this.navController.n()) {
                    this.navController.k("home", new NavOptionsLambda(27));
                }
                return fb.o_2.a;
            case 5:
                // The null and 6 arguments are the same for every b0_2.m call in this switch, so
                // only the route string varies.
                b0_2.m(this.navController, "app_routing", null, 6);
                return fb.o_2.a;
            case 6:
                b0_2.m(this.navController, "custom_rules", null, 6);
                return fb.o_2.a;
            case 7:
                b0_2.m(this.navController, "support", null, 6);
                return fb.o_2.a;
            case 8:
                b0_2.m(this.navController, "referral", null, 6);
                return fb.o_2.a;
            case 9:
                b0_2.m(this.navController, "devices", null, 6);
                return fb.o_2.a;
            case 10:
                this.navController.n();
                return fb.o_2.a;
            case 11:
                this.navController.n();
                return fb.o_2.a;
            case 12:
                b0_2.m(this.navController, "support_new", null, 6);
                return fb.o_2.a;
            case 13:
                this.navController.n();
                return fb.o_2.a;
            case 14:
                this.navController.n();
                return fb.o_2.a;
            default:
                this.navController.n();
                return fb.o_2.a;
        }
    }
}

/*
 * Carries a result and a label for MainActivity.refreshUserStatus on the activity given at
 * construction; j sets label's top bit and calls refreshUserStatus again with this object.
 */
package app.main;

import com.sylaren.android.MainActivity;

public final class ReconnectState extends mb.c_2 {
    public Object result;
    public int label;
    public final MainActivity activity;

    public ReconnectState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshUserStatus(this.activity, this);
    }
}

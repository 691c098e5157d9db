/*
 * Holds a result, a label and a long slot for the activity's waitForVpnService; j stores the
 * result, sets label's top bit and calls that instance method with 0L and this object.
 */
package app.main;

import com.sylaren.android.MainActivity;


public final class TimeoutWaitState extends mb.c_2 {
    public long J$0;
    public Object result;
    public int label;
    public final MainActivity activity;

    public TimeoutWaitState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.waitForVpnService(0L, this);
    }
}

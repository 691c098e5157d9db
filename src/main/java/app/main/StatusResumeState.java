/*
 * Holds a result, a label and one int slot for MainActivity.pingBackend; j stores the result, sets
 * label's top bit and calls pingBackend again with this object.
 */
package app.main;

import com.sylaren.android.MainActivity;

public final class StatusResumeState extends mb.c_2 {
    public int I$0;
    public Object result;
    public int label;
    public final MainActivity activity;

    public StatusResumeState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.pingBackend(this.activity, this);
    }
}

package app.main;

import com.sylaren.android.MainActivity;

import java.util.Set;

public final class TimeoutWaitState extends mb.c_2 {
    public long J$0;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public TimeoutWaitState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so label's lower 31 bits are kept.
        this.label |= Integer.MIN_VALUE;
        Set set = MainActivity.TOP_LEVEL_ROUTES;
        // Passes 0 as the long argument, with this object as the last.
        return this.this$0.waitForVpnService(0L, this);
    }
}

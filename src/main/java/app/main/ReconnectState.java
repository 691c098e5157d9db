package app.main;

import com.sylaren.android.MainActivity;

public final class ReconnectState extends mb.c_2 {
    public Object result;
    public int label;
    public final MainActivity this$0;

    public ReconnectState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets only the sign bit, keeping label's lower 31 bits, then re-enters refreshUserStatus
        // with this object.
        return MainActivity.refreshUserStatus(this.this$0, this);
    }
}

package app.main;

import com.sylaren.android.MainActivity;

public final class StatusResumeState extends mb.c_2 {
    public int I$0;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public StatusResumeState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Sets only the sign bit, keeping label's lower 31 bits, then re-enters pingBackend with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.pingBackend(this.this$0, this);
    }
}

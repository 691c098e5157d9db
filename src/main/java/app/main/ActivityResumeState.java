package app.main;

import com.sylaren.android.MainActivity;

public final class ActivityResumeState extends mb.c_2 {
    public MainActivity L$0;
    public Object Z$0;
    public int label;
    public final MainActivity this$0;

    public ActivityResumeState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.Z$0 = obj;
        // Setting only the sign bit makes label negative while its lower 31 bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.signInWithGoogle(this.this$0, this);
    }
}

package app.main;

import com.sylaren.android.MainActivity;

public final class ActivityStartState extends mb.c_2 {
    public Object L$0;
    public int label;
    public final MainActivity this$0;

    public ActivityStartState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object j(Object obj) {
        // The argument is kept in L$0 before loadCountries is re-entered with this object.
        this.L$0 = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadCountries(this.this$0, this);
    }
}

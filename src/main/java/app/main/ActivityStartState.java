/*
 * Keeps a result and a label across calls into MainActivity.loadCountries for the activity fixed
 * at construction; each j call sets label's top bit and returns whatever loadCountries returns.
 */
package app.main;

import com.sylaren.android.MainActivity;

public final class ActivityStartState extends mb.c_2 {
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityStartState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        // The result is kept before loadCountries is re-entered with this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadCountries(this.activity, this);
    }
}

/*
 * Carries a result and a label between calls into MainActivity.signInWithGoogle for the activity
 * given at construction; j stores what it receives and calls signInWithGoogle again with this same
 * object.
 */
package app.main;

import com.sylaren.android.MainActivity;

public final class ActivityResumeState extends mb.c_2 {
    public MainActivity L$0;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityResumeState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        // The OR sets only bit 31, so a label of 1 becomes 0x80000001 and its low bits stay as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.signInWithGoogle(this.activity, this);
    }
}

/*
 * Carries a result, a label, a boolean slot and a server list for MainActivity.pingServers; j
 * stores the result, sets label's top bit and calls pingServers again with null, false and this
 * object.
 */
package app.main;

import com.sylaren.android.MainActivity;

import java.util.List;

public final class ServerListLoader extends mb.c_2 {
    public boolean Z$0;
    public int label;
    public List pingServers;
    public Object result;
    public final MainActivity activity;

    public ServerListLoader(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.pingServers(this.activity, null, false, this);
    }
}

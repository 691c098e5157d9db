/*
 * Holds the activity and a set of typed slots for calls into MainActivity.connectWithFallback; j
 * stores the result it receives, sets label's top bit and calls connectWithFallback with this
 * object.
 */
package app.main;

import servers.ServerRepository;

import com.sylaren.android.MainActivity;
import com.sylaren.android.data.model.ConnectResponse;
import com.sylaren.android.data.model.ConnectServer;

import java.util.Iterator;

public final class ConnectFlowState extends mb.c_2 {
    /**
     * Public, non-final slots for two strings, a ServerRepository, a ConnectResponse, an Iterator,
     * a ConnectServer, five ints and a long; nothing in this class assigns them.
     */
    public String L$0;
    public ServerRepository L$1;
    public ConnectResponse L$2;
    public Iterator L$3;
    public ConnectServer L$4;
    public String L$5;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public long J$0;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ConnectFlowState(MainActivity mainActivity, mb.c_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both middle arguments are null on this path, so the activity and this object are the
        // call's only non-null inputs.
        return MainActivity.connectWithFallback(this.activity, null, null, this);
    }
}

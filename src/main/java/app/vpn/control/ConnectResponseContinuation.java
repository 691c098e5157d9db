/*
 * Carries, in public fields, the suspended state of VpnConnector.connectServer: a server iterator
 * and current server, counters for step, index, total, attempts and failures, plus the last
 * result, response and tag. j stores the resume value, sets label's sign bit and calls
 * connectServer(null, null, this).
 */
package app.vpn.control;

import com.sylaren.android.data.model.ConnectResponse;
import com.sylaren.android.data.model.ConnectServer;

import java.util.Iterator;

public final class ConnectResponseContinuation extends mb.c_2 {
    public long elapsed;
    public String host;
    public Iterator serverIterator;
    public ConnectServer server;
    public int attempt;
    public int label;
    public Object savedResult;
    public int step;
    public int serverIndex;
    public int serverCount;
    public int failedCount;
    public ha.f_2 result;
    public ConnectResponse response;
    public String tag;
    public final VpnConnector connectRepo;


    public ConnectResponseContinuation(VpnConnector vpnConnector, mb.c_2 continuationImpl) {
        super(continuationImpl);
        this.connectRepo = vpnConnector;
    }

    @Override
    public final Object j(Object result) {
        this.savedResult = result;
        this.label |= Integer.MIN_VALUE;
        return connectRepo.connectServer(null, null, this);
    }
}

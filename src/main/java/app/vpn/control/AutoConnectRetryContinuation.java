/*
 * Holds the suspended state of AutoConnectService.autoConnect, including attempt, delay index,
 * timeout, server total and per-server latencies; j stores the resume value, sets label's sign bit
 * and re-enters autoConnect with the service, null and this object.
 */
package app.vpn.control;

import com.sylaren.android.LiberoApp;
import com.sylaren.android.service.AutoConnectService;

public final class AutoConnectRetryContinuation extends mb.c_2 {
    public int attempt;
    public LiberoApp app;
    public VpnConnector connectRepo;
    public long[] latencies;
    public int label;
    public Object savedResult;
    public int serverTotal;
    public int delayIndex;
    public long timeoutMillis;
    public final AutoConnectService service;

    public AutoConnectRetryContinuation(AutoConnectService service, mb.c_2 continuationImpl) {
        super(continuationImpl);
        this.service = service;
    }

    @Override
    public final Object j(Object result) {
        this.savedResult = result;
        this.label |= Integer.MIN_VALUE;
        return AutoConnectService.autoConnect(service, null, this);
    }
}

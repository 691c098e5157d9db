/*
 * Holds suspension state for AutoConnectService.waitForNetwork in public fields; on resume j
 * stores the incoming value, marks label and calls waitForNetwork again with 0 and this object.
 */
package app.vpn.control;

import android.net.ConnectivityManager;

import com.sylaren.android.service.AutoConnectService;

public final class AutoConnectContinuation extends mb.c_2 {
    public int label;
    public Object savedResult;
    public long startMillis;
    public ConnectivityManager connectivityManager;
    public final AutoConnectService service;

    public AutoConnectContinuation(AutoConnectService service, mb.c_2 continuationImpl) {
        super(continuationImpl);
        this.service = service;
    }

    @Override
    public final Object j(Object result) {
        this.savedResult = result;
        // OR-ing in Integer.MIN_VALUE only sets the sign bit, so whatever step value the lower
        // bits hold survives the resume.
        this.label |= Integer.MIN_VALUE;
        long[] retryDelays = AutoConnectService.retryDelays;
        return service.waitForNetwork(0L, this);
    }
}

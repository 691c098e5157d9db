/*
 * Keeps the suspended state of VpnConnector.awaitVpnService, a delay plus label and result; j
 * stores the resume value, sets label's sign bit and calls awaitVpnService(0L, this).
 */
package app.vpn.control;

public final class ServerProbeContinuation extends mb.c_2 {
    public long delay;
    public int label;
    public Object savedResult;
    public final VpnConnector connectRepo;


    public ServerProbeContinuation(VpnConnector vpnConnector, mb.c_2 continuationImpl) {
        super(continuationImpl);
        this.connectRepo = vpnConnector;
    }

    @Override
    public final Object j(Object result) {
        this.savedResult = result;
        this.label |= Integer.MIN_VALUE;
        return connectRepo.awaitVpnService(0L, this);
    }
}

/*
 * Keeps the suspended state of VpnConnector.connectCountries in public fields: a server list with
 * its iterator, index, count and delay, and the current name and entry; j stores the resume value,
 * sets label's sign bit and re-enters connectCountries with connectRepo, null and this.
 */
package app.vpn.control;

import java.util.Iterator;
import java.util.List;

public final class ServerListContinuation extends mb.c_2 {
    public long delay;
    public int index;
    public List servers;
    public int count;
    public int label;
    public Object savedResult;
    public Iterator serverIterator;
    public String serverName;
    public ha.f_2 serverEntry;
    public String currentName;
    public final VpnConnector connectRepo;


    public ServerListContinuation(VpnConnector vpnConnector, mb.c_2 continuationImpl) {
        super(continuationImpl);
        this.connectRepo = vpnConnector;
    }

    @Override
    public final Object j(Object result) {
        this.savedResult = result;
        this.label |= Integer.MIN_VALUE;
        return VpnConnector.connectCountries(connectRepo, null, this);
    }
}

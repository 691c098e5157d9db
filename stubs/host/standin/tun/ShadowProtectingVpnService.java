// Stand-in for android.net.VpnService's socket protection under Robolectric (test support):
// every socket counts as protected, the datagram and descriptor forms included, which
// Robolectric's own shadow leaves to the real, device-only code.
package standin.tun;

import android.net.VpnService;
import java.net.DatagramSocket;
import java.net.Socket;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

@Implements(VpnService.class)
public class ShadowProtectingVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(int socket) {
        return true;
    }

    @Implementation
    @Override
    protected boolean protect(Socket socket) {
        return true;
    }

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}

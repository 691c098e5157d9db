/*
 * Applies a proxy-path probe result to SylaRenService only while the service is running and its
 * sessionId still equals the generation captured at construction. A passing probe broadcasts
 * "connected" and replaces restartJob with a fresh TrafficMonitor job for the current sessionId; a
 * failing one logs a warning and broadcasts "error".
 */
package app.vpn.control;

import android.util.Log;

import cc.c0_2;

import com.sylaren.android.service.SylaRenService;

public final class ProxyProbeRunnable implements Runnable {
    public final int generation;
    public final SylaRenService vpnService;
    public final boolean probeOk;


    public ProxyProbeRunnable(int generation, SylaRenService sylaRenService, boolean probeOk) {
        this.generation = generation;
        this.vpnService = sylaRenService;
        this.probeOk = probeOk;
    }

    @Override
    public final void run() {
        int generation = this.generation;
        SylaRenService vpnService = this.vpnService;
        boolean probeOk = this.probeOk;
        // A stale runnable, from an earlier session or after the service stopped, does nothing, so
        // a late result cannot change a newer session.
        if (generation == vpnService.sessionId && vpnService.running) {
            if (probeOk) {
                vpnService.broadcastState("connected");
                kotlinx.coroutines.Job restartJob = vpnService.restartJob;
                if (restartJob != null) {
                    // Cancelled before restartJob is overwritten, so the previous job does not
                    // keep running unreferenced.
                    restartJob.cancel(null);
                }
                int sessionId = vpnService.sessionId;
                vpnService.restartJob = c0_2.q(vpnService.scope, null, new TrafficMonitor(
                        vpnService, sessionId, null), 3);
                return;
            }
            Log.w("tunnelapp", "proxy-path probe failed; signalling failover");
            vpnService.broadcastState("error");
        }
    }
}

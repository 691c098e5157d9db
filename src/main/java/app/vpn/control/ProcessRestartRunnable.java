/*
 * Runs one of several actions chosen by kind: kind 0 kills the current process by passing its own
 * pid to Process.killProcess, and any other value makes run do nothing.
 */
package app.vpn.control;

import com.sylaren.android.service.SylaRenService;

public final class ProcessRestartRunnable implements Runnable {
    public final int kind;

    public ProcessRestartRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
        }

    }
}

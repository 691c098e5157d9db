/*
 * Names threads by kind: 0 gives "lwip", 1 gives "lwip-io", 2 gives "lwip-writer", and any other
 * value gives "lwip-timer". Every thread is a daemon, so none keeps the JVM running at exit.
 */
package app.vpn;

import java.util.concurrent.ThreadFactory;

public final class LwipThreadFactory implements ThreadFactory {
    public final int kind;

    public LwipThreadFactory(int type) {
        kind = type;
    }

    @Override
    public final Thread newThread(Runnable job) {
        int code = kind;
        if (code == 0) {
            final String name = "lwip";
            final Thread t = new Thread(job, name);
            t.setDaemon(true);
            return t;
        }
        if (code == 1) {
            final String name = "lwip-io";
            // 0x40000 is 262144 bytes, and the JVM may treat this stack size only as a hint.
            final long stackSize = 0x40000L;
            // A null ThreadGroup puts the thread in the security manager's group or the creating
            // thread's group.
            final Thread t = new Thread((ThreadGroup) null, job, name, stackSize);
            t.setDaemon(true);
            return t;
        }
        if (code == 2) {
            final String name = "lwip-writer";
            final Thread t = new Thread(job, name);
            t.setDaemon(true);
            return t;
        }
        final String name = "lwip-timer";
        final Thread t = new Thread(job, name);
        t.setDaemon(true);
        return t;
    }
}

package app.core;

import app.main.ApiRequestRunner;

/**
 * Application-wide data holder class.
 *
 */
public abstract class SharedState {

    public static ApiRequestRunner handler;
    public static final BrowserProfile largeBufferPool;

    static {
        // 16_777_216 is 16 × 1024 × 1024.
        largeBufferPool = new BrowserProfile(16_777_216);
    }
}

/*
 * Keeps a shared request runner, null until assigned, and one bitmap cache created at class load.
 */
package app.core;

import app.main.ApiRequestRunner;

/**
 * Application-wide data holder class.
 *
 */
public abstract class SharedState {

    public static ApiRequestRunner handler;
    public static final BitmapCache bitmapCache;

    static {
        bitmapCache = new BitmapCache(16_777_216);
    }
}

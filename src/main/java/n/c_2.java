/*
 * Holds a lock object and a volatile Handler field, and provides a static factory that makes a
 * Handler for a given Looper.
 */
package n;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import j3.m_2;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

import app.ui.support.d_2;

public final class c_2 extends d_2 {
    public volatile Handler j;
    public final Object i = new Object();

    public c_2() {
        Executors.newFixedThreadPool(4, new b_2(0));
    }

    /** Creates an async Handler; below API 28 through the hidden constructor, else a plain Handler. */
    public static Handler U(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return m_2.a(looper);
        }
        try {
            Class[] cs = {Looper.class, Handler.Callback.class, boolean.class};
            // The hidden constructor's third argument is the async flag, so TRUE asks for
            // asynchronous messages.
            return (Handler) Handler.class.getDeclaredConstructor(cs).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}

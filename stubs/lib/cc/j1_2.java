// Stands in for kotlinx.coroutines.Job (obfuscated name cc.j1_2, whose cancel is named c).
package cc;

import java.util.concurrent.CancellationException;

public interface j1_2 extends kotlinx.coroutines.Job {
    default void c(CancellationException cause) {
        cancel(cause);
    }
}

// Stand-in for okio.Sink (shrunk name yc.u_2).
package yc;

import okio.Sink;

public interface u_2 extends Sink {
}

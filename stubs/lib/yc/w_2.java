// Stand-in for okio.Source (shrunk name yc.w_2).
package yc;

import okio.Source;

public interface w_2 extends Source {
}

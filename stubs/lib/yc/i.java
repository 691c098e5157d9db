// Stand-in for okio.BufferedSource (shrunk name yc.i).
package yc;

import okio.BufferedSource;

public interface i extends BufferedSource {
}

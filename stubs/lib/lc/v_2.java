// Stand-in for okhttp3.RequestBody (shrunk name lc.v_2).
package lc;

import okhttp3.RequestBody;

public abstract class v_2 extends RequestBody {
}

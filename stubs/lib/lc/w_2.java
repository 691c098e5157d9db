// Stand-in for okhttp3.Response.Builder (shrunk name lc.w_2).
package lc;

import okhttp3.Response;

public class w_2 extends Response.Builder {
}

// Stand-in for okhttp3.Request.Builder under an invented name.
package http;

import okhttp3.Request;

public class RequestBuilder extends Request.Builder {
}

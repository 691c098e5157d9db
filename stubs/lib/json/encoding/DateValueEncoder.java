// Stand-in for the Date value encoder of Firebase's JsonDataEncoderBuilder (TimestampEncoder):
// RFC 3339 in UTC with milliseconds.
package json.encoding;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import b9.f_2;
import b9.g_2;

public final class DateValueEncoder implements f_2 {
    private static final DateFormat RFC_3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        RFC_3339.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Object value, Object context) throws IOException {
        String text;
        synchronized (RFC_3339) {
            text = RFC_3339.format((Date) value);
        }
        ((g_2) context).b(text);
    }
}

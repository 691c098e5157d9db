/*
 * Reads the platform SDK level by reflection once, during class initialisation, so loading this
 * class does not need the Android Build class to be present.
 */
package app.sdk;

public abstract class SdkVersion {
    public static final Integer sdkVersion;

    static {
        Integer integer = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                integer = (Integer) obj;
            }
        } catch (Throwable unused) {
            integer = null;
        }
        // Any Throwable, a non-Integer field or a value of zero or less all leave sdkVersion null,
        // so a non-null value is always positive.
        sdkVersion = integer != null && integer > 0 ? integer : null;
    }
}

package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorSpace;

/**
 * Thin wrappers around platform calls from API 26 onward, kept in one place.
 */
public abstract class AppUtils {

    /**
     * Compatibility helper for {@link ColorSpace.Named#PRO_PHOTO_RGB}.
     *
     */
    public static int colorSpaceProPhotoRgbOrdinal() {
        // Ordinals follow the platform enum's declaration order. Compare them only with other
        // values from the same enum.
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#SMPTE_C}.
     *
     */
    public static int colorSpaceSmpteCOrdinal() {
        return ColorSpace.Named.SMPTE_C.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#DISPLAY_P3}.
     *
     */
    public static int colorSpaceDisplayP3Ordinal() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    /**
     * Compatibility helper for creating a bitmap with a given color space.
     *
     */
    public static android.graphics.Bitmap createBitmap(int width, int height, android.graphics.Bitmap.Config config, boolean hasAlpha, android.graphics.ColorSpace colorSpace) {
        // Passes null for the DisplayMetrics argument, so no display is tied to the new bitmap.
        return android.graphics.Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    /**
     * Compatibility helper for {@link java.time.LocalDateTime#format(java.time.format.DateTimeFormatter)}.
     *
     */
    public static String formatIsoDate(java.time.LocalDateTime time) {
        // ISO_LOCAL_DATE keeps only the date part in yyyy-MM-dd form; the time of day is dropped.
        return time.format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * Compatibility helper for {@link java.time.Instant#atOffset(java.time.ZoneOffset)}.
     *
     */
    public static java.time.OffsetDateTime toUtcOffsetDateTime(java.time.Instant instant) {
        // Keeps the same instant and attaches offset +00:00, so the fields read as UTC.
        return instant.atOffset(java.time.ZoneOffset.UTC);
    }

    /**
     * Compatibility helper for {@link Context#startForegroundService(Intent)}.
     *
     */
    public static void startForegroundService(Context context, Intent intent) {
        // The started service must call startForeground shortly after it starts, or the platform
        // stops it.
        context.startForegroundService(intent);
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#EXTENDED_SRGB}.
     *
     */
    public static int colorSpaceExtendedSrgbOrdinal() {
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#LINEAR_EXTENDED_SRGB}.
     *
     */
    public static int colorSpaceLinearExtendedSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#LINEAR_SRGB}.
     *
     */
    public static int colorSpaceLinearSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#BT2020}.
     *
     */
    public static int colorSpaceBt2020Ordinal() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#NTSC_1953}.
     *
     */
    public static int colorSpaceNtsc1953Ordinal() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }

    /**
     * Compatibility helper for {@link ColorSpace.Named#SRGB}.
     *
     */
    public static int colorSpaceSrgbOrdinal() {
        return ColorSpace.Named.SRGB.ordinal();
    }

}

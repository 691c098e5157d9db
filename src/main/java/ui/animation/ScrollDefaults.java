/*
 * Caches the platform scroll friction from ViewConfiguration once, when the class initialises.
 */
package ui.animation;

import android.view.ViewConfiguration;

public abstract class ScrollDefaults {
    public static final float scrollFriction;

    static {
        scrollFriction = ViewConfiguration.getScrollFriction();
    }
}

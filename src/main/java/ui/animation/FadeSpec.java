/*
 * Value holder for a fade whose alpha is fixed at 0.0, so equality, hashing and the text form
 * depend only on animationSpec.
 */
package ui.animation;

import s.q1_2;

public final class FadeSpec {

    public final q1_2 animationSpec;

    public FadeSpec(q1_2 animationSpec) {
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FadeSpec)) {
            return false;
        }
        FadeSpec fadeSpec = (FadeSpec) obj;
        // The constant comparison is always 0, so only animationSpec decides equality.
        return Float.compare(0.0f, 0.0f) == 0 && this.animationSpec.equals(fadeSpec.animationSpec);
    }

    @Override
    public final int hashCode() {
        return this.animationSpec.hashCode() + (Float.hashCode(0.0f) * 31);
    }

    @Override
    public final String toString() {
        return "Fade(alpha=0.0, animationSpec=" + this.animationSpec + ")";
    }
}

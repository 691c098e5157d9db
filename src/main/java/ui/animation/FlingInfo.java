/*
 * Immutable record of a fling's initial velocity, distance and duration, with equality, hashing
 * and text form all based on those three values.
 */
package ui.animation;

public final class FlingInfo {

    public final float initialVelocity;

    public final float distance;

    public final long duration;

    public FlingInfo(
            float initialVelocity,
            float distance,
            long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlingInfo)) {
            return false;
        }
        FlingInfo flingInfo = (FlingInfo) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the float hashes.
        return Float.compare(this.initialVelocity, flingInfo.initialVelocity) == 0
                && Float.compare(this.distance, flingInfo.distance) == 0
                && this.duration == flingInfo.duration;
    }

    @Override
    public final int hashCode() {
        // Folds initialVelocity and distance through l5.a.b with factor 31, then adds the
        // duration's hash.
        return Long.hashCode(this.duration)
                + l5.a.b(this.distance, Float.hashCode(this.initialVelocity) * 31, 31);
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity="
                + this.initialVelocity
                + ", distance="
                + this.distance
                + ", duration="
                + this.duration
                + ")";
    }
}

/*
 * Value type pairing a network and mask, held as longs, with the RouteAction to apply; equality
 * and hashing cover all three fields.
 */
package app.vpn;

import app.util.HashCombiner;

public final class V4Cidr {
    public final long network;
    public final long mask;
    public final RouteAction action;

    public V4Cidr(long network, long mask, RouteAction action) {
        this.network = network;
        this.mask = mask;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof V4Cidr)) return false;
        V4Cidr that = (V4Cidr) other;
        if (this.network != that.network) return false;
        if (this.mask != that.mask) return false;
        if (this.action != that.action) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit network into an int by XORing its halves; for 167772161 the high half
        // is zero, so the value is unchanged.
        int a = (int) (this.network ^ (this.network >>> 32));
        int acc = HashCombiner.combine(a * 31, 31, this.mask);
        // Enum hashCode is identity-based, so this hash can differ between runs and should not be
        // persisted.
        acc = acc + this.action.hashCode();
        return acc;
    }

    @Override
    public final String toString() {
        long n = this.network;
        long m = this.mask;
        RouteAction a = this.action;
        StringBuilder sb = new StringBuilder();
        sb.append("V4Cidr");
        sb.append("(");
        sb.append("network=");
        // Network and mask print as plain decimal longs, such as network=167772161.
        sb.append(n);
        sb.append(", ");
        sb.append("mask=");
        sb.append(m);
        sb.append(", ");
        sb.append("action=");
        sb.append(a);
        sb.append(")");
        return sb.toString();
    }
}

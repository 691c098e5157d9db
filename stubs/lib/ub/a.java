// Stands in for kotlin.jvm.internal.markers.KMappedMarker (obfuscated name ub.a).
package ub;

public interface a extends kotlin.jvm.internal.markers.KMappedMarker {
}

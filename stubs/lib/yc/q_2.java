// Stand-in for okio's RealBufferedSource (shrunk name yc.q_2), internal to Okio 3: a buffered
// source.
package yc;

public interface q_2 extends i {
}

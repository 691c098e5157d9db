// Stand-in for androidx.activity.ComponentActivity as compiled code casts it (shrunk name c.k_2): the
// owner whose reportFullyDrawn a drawn-report callback calls.
package c;

public interface k_2 {
    void reportFullyDrawn();
}

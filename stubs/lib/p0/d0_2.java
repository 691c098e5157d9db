// Stand-in for androidx.compose.runtime.DisposableEffectResult with dispose() under its shrunk name a().
package p0;

public interface d0_2 extends androidx.compose.runtime.DisposableEffectResult {
    void a();

    @Override
    default void dispose() {
        a();
    }
}

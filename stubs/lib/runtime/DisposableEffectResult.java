// Stand-in for androidx.compose.runtime.DisposableEffectResult under the name DisposeAction implements.
package runtime;

public interface DisposableEffectResult extends androidx.compose.runtime.DisposableEffectResult {
}

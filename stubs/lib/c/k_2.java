// Stands in for androidx.activity.ComponentActivity (obfuscated name c.k_2), whose fully-drawn
// reporter calls reportFullyDrawn through it.
package c;

public class k_2 extends androidx.activity.ComponentActivity {
}

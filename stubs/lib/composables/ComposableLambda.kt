// Stand-in for androidx.compose.runtime.internal.ComposableLambdaImpl as the Java code constructs it
// (key, block, tracked); it is an x0.a.
package composables

class ComposableLambda(key: Int, block: Any?, tracked: Boolean) : x0.a(key, block, tracked)

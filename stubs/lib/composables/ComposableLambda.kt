// Stand-in for androidx.compose.runtime.internal.ComposableLambdaImpl as the Java code constructs it
// (key, block, tracked); it is an x0.a, and a base.Function where Java code keeps it in one.
package composables

class ComposableLambda(key: Int, block: Any?, tracked: Boolean) : x0.a(key, block, tracked), base.Function

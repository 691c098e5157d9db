// Stand-in for androidx.compose.runtime.Composer under the name ComposedModifierFactory casts to.
package p0

typealias CompositionComposer = p_2

// Stands in for kotlin.reflect.KFunction under an invented name.
package reflect;

@SuppressWarnings("rawtypes")
public interface FunctionHandle extends kotlin.reflect.KFunction {
}

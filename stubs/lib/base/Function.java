// Stands in for kotlin.Function, the supertype of every function, under an invented name.
package base;

public interface Function extends kotlin.Function<Object> {
}

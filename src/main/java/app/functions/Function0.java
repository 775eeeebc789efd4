/*
 * Generic function type taking no arguments and returning R through invoke.
 */
package app.functions;

public interface Function0<R> extends kotlin.Function<R> {
    R invoke();
}

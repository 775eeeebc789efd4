/*
 * Generic function type mapping one argument to R through invoke.
 */
package app.functions;

public interface Function1<P1, R> extends kotlin.Function<R> {
    R invoke(P1 p1);
}

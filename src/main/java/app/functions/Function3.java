/*
 * Generic function type mapping three arguments to R through invoke.
 */
package app.functions;

public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3);

}

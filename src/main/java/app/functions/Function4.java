/*
 * Generic function type mapping four arguments to R through invoke.
 */
package app.functions;

public interface Function4<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}

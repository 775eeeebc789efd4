/*
 * Generic function type mapping five arguments to R through invoke.
 */
package app.functions;

public interface Function5<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}

/*
 * Function type of six parameters and result R, with no members of its own.
 */
package app.functions;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends kotlin.Function<R> {
}

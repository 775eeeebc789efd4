/*
 * The private constructor blocks outside instantiation, and the class adds nothing to
 * SequenceContext.
 */
package app.sequence;

public final class SequenceHelper extends SequenceContext {

    private SequenceHelper() {}
}

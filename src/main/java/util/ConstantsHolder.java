/*
 * Extends HelperBase, and its private constructor blocks creation from outside this class.
 */
package util;

public final class ConstantsHolder extends HelperBase {
    private ConstantsHolder() {
        super();
    }
}

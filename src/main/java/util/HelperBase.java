/*
 * A package-private subclass of CoreHelper with a public no-argument constructor.
 */
package util;

class HelperBase extends CoreHelper {
    public HelperBase() {
        super();
    }

}

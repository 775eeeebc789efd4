package app.prefix;

/**
 * Implementations supply a single prefix string, and no format is imposed here.
 */
public interface PrefixProvider {
    /**
     * Returns the prefix.
     */
    String getPrefix();
}

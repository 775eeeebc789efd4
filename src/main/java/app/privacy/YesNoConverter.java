/*
 * toChar and toBoolean delegate to private helpers. Writing always produces uppercase, while
 * reading also accepts lowercase, so 'y' reads as true but writes back as 'Y'.
 */
package app.privacy;

/**
 * Converts between booleans and 'Y'/'N' flags; other characters map to null.
 */
public final class YesNoConverter {

    public static final char toChar(boolean value) {
        return booleanToChar(value);
    }

    public static final Boolean toBoolean(char value) {
        return charToBoolean(value);
    }

    private static final char booleanToChar(boolean value) {
        char result;
        if (value) {
            result = 'Y';
        } else {
            result = 'N';
        }

        return result;
    }

    private static final Boolean charToBoolean(char value) {
        Boolean result = null;
        switch(value) {
            // Both cases fall through to the same branch. For example, 'n' gives false and 'x'
            // leaves result null.
            case 'Y':
            case 'y':
                result = true;
                break;
            case 'N':
            case 'n':
                result = false;
        }

        return result;
    }
}

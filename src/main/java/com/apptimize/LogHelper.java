/*
 * Tags log messages with a fixed tag and the session id and hands them to an ExperimentHandler for
 * recording. Both collaborators come from the package-private constructor. log reads
 * session.getId() on every call, so if the session's id changes, later messages carry the new id.
 */
package com.apptimize;

public class LogHelper {
    private static final String TAG;
    static final String className;
    private Session session;
    private ExperimentHandler logger;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        // XOR each character with a key that repeats every five characters
        do {
            int keyIndex = position % 5;
            chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 65 : keyIndex == 1 ? 53 : keyIndex == 2 ? 15 : keyIndex == 3 ? 62 : 69));
            position++;
        } while (position < length);
        TAG = new String(chars).intern();
        className = LogHelper.class.getSimpleName();
    }

    LogHelper(Session session, ExperimentHandler logger) {
        this.session = session;
        this.logger = logger;
    }

    public void log(String message, Object ... values) {
        logger.recordEvent(TAG, session.getId(), message, values);
    }
}

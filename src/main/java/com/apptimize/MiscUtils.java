/*
 * Stateless static helpers for maps, equality, files and diagnostics. They share only the decoded
 * string table and a log tag. Loops that read DebugFlags.counter stop after their first element
 * when it is nonzero.
 */
package com.apptimize;

import android.os.StrictMode;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class MiscUtils {
    private static final String[] strings;
    private static final String logTag = MiscUtils.class.getSimpleName();

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            encoded[index] = new String(chars).intern();
        }
        strings = encoded;
    }

    /**
     * Copies entries whose key is an instance of cls into a new map typed by U. For example, keys
     * {1, "a"} with String.class keep only "a". Null keys are dropped because isInstance(null) is
     * false.
     */
    public static <T, U extends T, V> Map<U, V> filterKeysByType(Map<T, V> map, Class<U> cls) {
        int i = DebugFlags.counter;
        Map<U, V> hashMap = new HashMap();
        for (Map.Entry<T, V> entry : map.entrySet()) {
            if (cls.isInstance(entry.getKey())) {
                hashMap.put(cls.cast(entry.getKey()), entry.getValue());
            }
            if (i != 0) {
                break;
            }
        }
        return hashMap;
    }

    /**
     * Two Numbers go to NumberUtils.numbersEqual rather than equals, which would treat Integer 1
     * and Long 1 as different; any other pair uses safeEquals.
     */
    public static boolean equalsLoose(Object first, Object second) {
        if ((first instanceof Number) && (second instanceof Number)) {
            return NumberUtils.numbersEqual((Number) first, (Number) second);
        }
        return safeEquals(first, second);
    }

    /**
     * Deletes children depth-first before the node, since a directory must be empty before
     * File.delete can remove it. delete's boolean result is not checked, so this returns normally
     * whether or not removal succeeded.
     */
    public static void deleteRecursively(File node) {
        int i = DebugFlags.counter;
        if (node.isDirectory()) {
            File[] children = node.listFiles();
            // listFiles returns null when the directory cannot be listed, so recursion is skipped
            // in that case.
            if (children != null) {
                int length = children.length;
                int i2 = 0;
                while (i2 < length) {
                    File child = children[i2];
                    if (child != null) {
                        deleteRecursively(child);
                    }
                    i2++;
                    if (i != 0) {
                        break;
                    }
                }
            }
        }
        node.delete();
    }

    /**
     * Two nulls are equal, a null and a non-null are not, and otherwise value.equals decides.
     */
    public static boolean safeEquals(Object value, Object another) {
        return value == null ? another == null : value.equals(another);
    }

    /**
     * Prints a header line of class name, a separator from the string table and the message, then
     * the full trace, into one string; a null message appears as the text null.
     */
    public static String stackTraceToString(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        pw.println(exception.getClass().getName() + strings[7] + exception.getMessage());
        exception.printStackTrace(pw);
        return stringWriter.toString();
    }

    /**
     * Returns the first token of the file, split by the delimiter in strings[5] and trimmed. It
     * returns an empty string when the file has no token, and null when the file is missing or
     * reading throws. StrictMode disk reads are allowed for the call, and the previous policy is
     * restored in finally.
     */
    public static String readFirstToken(File file) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        String token = null;
        try {
            if (file.exists()) {
                Logger.debugQuiet(logTag, strings[0] + file.getAbsolutePath());
                Scanner scanner = null;
                try {
                    scanner = new Scanner(file, strings[6]).useDelimiter(strings[5]);
                    if (scanner.hasNext()) {
                        token = scanner.next().trim();
                    } else {
                        token = "";
                    }
                } catch (Exception e) {
                    Logger.debugSilent(logTag, strings[1] + file.getAbsolutePath(), e);
                } finally {
                    // scanner stays null if its constructor threw, hence the check before close.
                    if (scanner != null) {
                        scanner.close();
                    }
                }
            } else {
                Logger.debugQuiet(logTag, strings[3] + file.getAbsolutePath());
            }
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
        Logger.debugQuiet(logTag, strings[4] + file.getAbsolutePath() + strings[2] + token + "");
        return token;
    }

    /**
     * Counts the arguments that are not null; for example, (a, null, b) gives 2 and an empty call
     * gives 0.
     */
    public static int countNonNull(Object... objects) {
        int i = DebugFlags.counter;
        int count = 0;
        for (Object o : objects) {
            count += o != null ? 1 : 0;
            if (i != 0) {
                break;
            }
        }
        return count;
    }

    public static String getLabel() {
        return strings[8];
    }
}

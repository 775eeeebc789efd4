/*
 * Parses a status line into a numeric code and a reason phrase, and prints them back as "code
 * reason". The line must start with one of two prefixes from the string table. The first prefix
 * puts the three-digit code at index 9 and the second at index 4. An optional reason follows the
 * code after exactly one space.
 */
package com.apptimize;

import java.net.ProtocolException;

public final class HttpStatusLine {
	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		final String[] encoded = { "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				final int slot = position % 5;
				chars[position] = (char) ((slot == 0 ? 106 : slot == 1 ? 116 : slot == 2 ? 29 : slot == 3 ? 105 : 74) ^ chars[position]);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	public final int statusCode;
	public final String reasonPhrase;
	
	public HttpStatusLine(int statusCode, String reasonPhrase ) {
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
	}
	
	static public HttpStatusLine parse(String statusLine) throws ProtocolException {
        final int flow = FlowControl.branch;
        // Null input gives null, not an exception.
        if (statusLine == null) {
            return null;
        }

        int start, end;

        // Parse response message line
        if (statusLine.startsWith(strings[6])) {
            // This prefix needs a space at index 8, so the code can begin at index 9.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException(strings[4] + statusLine);
            }
            start = 9;
        } else if (statusLine.startsWith(strings[1])) {
            start = 4;
        } else {
            throw new ProtocolException(strings[0] + statusLine);
        }
        // Parsing continues only while FlowControl.branch, read on entry, is zero.
        if (flow != 0) {
            throw new ProtocolException(strings[0] + statusLine);
        }

        int statusCode;
        try {
            end = start + 3;
            if (statusLine.length() < end) {
                throw new ProtocolException(strings[5] + statusLine);
            }
            statusCode = Integer.parseInt(statusLine.substring(start, end));
        } catch (NumberFormatException e) {
            throw new ProtocolException(strings[3] + statusLine);
        }

        String reasonPhrase;
        // For example, a 12-character line with its code at indexes 9 to 11 gives end 12, so the
        // reason is empty.
        if (statusLine.length() <= end) {
            reasonPhrase = "";
        } else if (statusLine.charAt(end) == ' ') {
            reasonPhrase = statusLine.substring(end + 1);
        } else {
            // Any character other than a space right after the code is rejected.
            throw new ProtocolException(strings[2] + statusLine);
        }

        return new HttpStatusLine(statusCode, reasonPhrase);
	}

    @Override public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(statusCode);
        // Only the public constructor can leave reasonPhrase null, because parse always sets it.
        if (reasonPhrase != null) {
            result.append(' ').append(reasonPhrase);
        }
        return result.toString();
    }
}

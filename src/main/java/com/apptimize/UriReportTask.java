/*
 * Reports a URI to the screenshot capture channel as a small JSON message. A four-entry string
 * table, built once at class load, supplies the type key and value, the key for the URI and the
 * warning text; the URI is serialized with its string form. If the message cannot be built it is
 * logged with the exception and nothing is sent.
 */
package com.apptimize;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

class UriReportTask extends NamedRunnable {
    /**
     * Slot 0 is the type key, 3 the type value, 2 the key for the URI and 1 the warning text.
     */
    private static final String[] strings;
    final ScreenshotCapture outer;
    final URI uri;

	// Decodes the obfuscated string table.
	static {
		// Each pass transforms the current text with a five-entry key chosen by index modulo 5;
		// the state chain -1, 0, 1, 2 fills slots 0, 1, 2, 3 in order and state 2 leaves the
		// labeled loop.
		String[] values = new String[4];
		String text = "";
		int state = -1;
		int slot = 0;
		decode:
		while (true) {
			char[] chars = text.toCharArray();
			int length = chars.length;
			int pos = 0;
			int pending;
			if (length <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int keyIndex = pos;
					while (true) {
						char c = chars[pos];
						int k = keyIndex % 5;
						chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 24 : 89 : 81 : 28 : 3));
						keyIndex++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyIndex;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					if (state != 0) {
						if (state != 1) {
							if (state == 2) {
								values[slot] = value;
								break decode;
							}
							values[slot] = value;
							text = "";
							state = 0;
							slot = 1;
						} else {
							values[slot] = value;
							text = "";
							state = 2;
							slot = 3;
						}
					} else {
						values[slot] = value;
						text = "";
						state = 1;
						slot = 2;
					}
					break;
				}
				pending = 1;
			}
		}
		strings = values;
	}

    UriReportTask(ScreenshotCapture outer, URI uri) {
        this.outer = outer;
        this.uri = uri;
    }

	@Override
	public void run() {
		try {
			JSONObject message = new JSONObject();
			message.put(strings[0], strings[3]);
			// The URI is stored as its string form, since the JSON object holds only plain values.
			message.put(strings[2], this.uri.toString());
			ScreenshotCapture.sendMessage(this.outer, message);
		} catch (JSONException e) {
			Logger.warningPlain(ScreenshotCapture.tag, strings[1], e);
		}

	}
}

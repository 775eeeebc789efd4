/*
 * Map seeded with a single entry, the certificate's issuer principal name, stored under a key
 * string built once when the class is initialized; the certificate itself is kept in a final
 * field.
 */
package com.apptimize;

import java.security.cert.X509Certificate;
import java.util.HashMap;

final class IssuerMap extends HashMap<String, Object> {
    final X509Certificate cert;

    IssuerMap(X509Certificate c) {
        super();

        cert = c;
        put(issuerKey, cert.getIssuerX500Principal().getName());
    }

    private static final String issuerKey;
    static {
        // Each character is XORed with a mask chosen by its index modulo 5; for example index 7
        // gives 7 % 5 = 2 and so mask 105.
        char[] chars = "".toCharArray();
        int mask = 55;
        int len = chars.length;

        int i = 0;
        if (len <= 1 || len > i) {
            do {
                char c = chars[i];
                if (i % 5 == 0) {
                    mask = 55;
                } else if (i % 5 == 1) {
                    mask = 20;
                } else if (i % 5 == 2) {
                    mask = 105;
                } else if (i % 5 == 3) {
                    mask = 55;
                } else {
                    mask = 51;
                }

                chars[i] = (char) (c ^ mask);

                i++;
                if (0 == len) {
                    i = len;
                }
            } while (len > i);
        }

        issuerKey = new String(chars).intern();
    }
}

/*
 * Verifies a signed payload read from a stream and turns it into a JSONObject. It splits off a
 * length-prefixed signature, checks it against the remaining bytes with a public key, gunzips
 * those bytes to text and parses that text. The key is either passed in or built from
 * CryptoUtil.publicKeyBytes in X.509 encoding. Every failing step goes through fail, which logs a
 * message from STRINGS and throws ParseException2.
 */
package com.apptimize;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureVerifier {

    private static final String[] STRINGS;

    private static final String TAG = SignatureVerifier.class.getSimpleName();

    // Strings are stored XOR-encoded and decoded once here.
    static {
        String[] strings = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < strings.length; i++) {
            char[] chars = strings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    private PublicKey publicKey;

    public SignatureVerifier(PublicKey customKey) {
        publicKey = customKey;
    }
    
    public SignatureVerifier() {
        try {
            // If the key factory or key spec is rejected, the error is only logged and publicKey
            // stays null, so every later verify call fails at the null-key check.
            KeyFactory keyFactory = KeyFactory.getInstance(STRINGS[14]);
            X509EncodedKeySpec publicServerKeySpec = new X509EncodedKeySpec(CryptoUtil.publicKeyBytes);
            publicKey = keyFactory.generatePublic(publicServerKeySpec);
        } catch (InvalidKeySpecException e) {
            Logger.errorPlain(TAG, STRINGS[12], e);
        } catch (NoSuchAlgorithmException e) {
            Logger.errorPlain(TAG, STRINGS[13], e);
        }
    }

    public JSONObject verify(InputStream input) {
        try {
            // The signature is prepended to the signed data as follows:
            //
            // | byte 0      | byte 1      | next signatureLength bytes | rest of the stream |
            // | sig len hi  | sig len lo  | signature                  | signed data        |
            //
            // Where signatureLength is the unsigned 16 bit int e.g. signatureLength = (sigLen hi << 8 | sigLen lo)
            //

            byte[] signature;
            byte[] signedData;

            try {
                int sigLenHi = input.read();
                int sigLenLo = input.read();
                // read() returns -1 at end of stream, so a stream shorter than two bytes fails
                // here.
                if (sigLenHi < 0 || 255 < sigLenHi || sigLenLo < 0 || 255 < sigLenLo) {
                    throw fail(STRINGS[5], null);
                }
                // The length is a big-endian unsigned 16-bit value: hi 1 and lo 2 give 1 << 8 | 2
                // = 258, so it always lies between 0 and 65535.
                int signatureLength = (sigLenHi << 8 | sigLenLo);
                signature = new byte[signatureLength];
                for (int i = 0; i < signature.length; i++) {
                    int readByte = input.read();
                    // A stream that ends before the whole signature has been read fails here with
                    // -1.
                    if (readByte < 0 || 255 < readByte) {
                        throw fail(STRINGS[3], null);
                    }
                    signature[i] = (byte) readByte;
                }
            } catch (IOException e) {
                throw fail(STRINGS[8], e);
            }

            try {
                signedData = CryptoUtil.readAll(input);
            } catch (IOException e) {
                throw fail(STRINGS[10], e);
            }

            try {
                Signature sig = Signature.getInstance(STRINGS[0]);
                // The key is checked after Signature.getInstance, so a missing algorithm is
                // reported before a missing key.
                if (publicKey == null) {
                    throw fail(STRINGS[1], null);
                }
                sig.initVerify(publicKey);
                sig.update(signedData);
                // Decompression and parsing only happen after the signature over the
                // still-compressed bytes has verified.
                if (!sig.verify(signature)) throw fail(STRINGS[2], null);
            } catch (InvalidKeyException e) {
                throw fail(STRINGS[9], e);
            } catch (SignatureException e) {
                throw fail(STRINGS[4], e);
            } catch (NoSuchAlgorithmException e) {
                throw fail(STRINGS[6], e);
            }

            String configJsonString;
            try {
                configJsonString = CryptoUtil.gunzip(signedData);
            } catch (IOException e) {
                throw fail(STRINGS[11], e);
            }

            try {
                JSONObject jsonObject = new JSONObject(configJsonString);
                return jsonObject;
            } catch (JSONException e) {
                throw fail(STRINGS[7], e);
            }
        } catch (Throwable thrown) {
            // ParseException2 from fail, and any unexpected throwable, leave verify as they are,
            // without being wrapped.
            throw rethrow(thrown);
        }
    }


    /**
     * Always throws. The return type lets call sites write throw fail(...), so Java's flow rules
     * see those branches end and signature and signedData stay definitely assigned on the paths
     * that continue.
     */
    private ParseException2 fail(String message, Exception extraLogInfo) throws ParseException2 {
        if (extraLogInfo != null) {
            Logger.debugThrown(TAG, message + " " + extraLogInfo.getMessage() ,extraLogInfo);
            // When there is a cause, the message is logged with the cause's message and stack
            // trace, and logged plainly a second time only when LazyValue.debug is nonzero.
            if(LazyValue.debug != 0) {
                Logger.debugPlain(TAG, message);
            }
        }
        else {
            Logger.debugPlain(TAG, message);
        }
        throw new ParseException2(message);
    }

    // Throws a checked exception without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast is erased, so
        // the original throwable is thrown as it is.
        throw (T) thrown;
    }
}

/*
 * Utility routines for hex formatting, order-independent checksums of nested collections, gzip
 * round trips, a set digest and public-key encryption. The checksum methods recurse:
 * checksumObject hands maps to checksumMap, which calls back into checksumObject for each key and
 * value, and updateChecksum feeds each partial result in as eight bytes. encrypt builds its key
 * from publicKeyBytes and passes the text to doFinalChunked, which encrypts it piece by piece.
 * Every literal, such as charset, algorithm and message names, comes by position from the strings
 * table, which the static block fills once when the class loads.
 */
package com.apptimize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.Adler32;
import java.util.zip.Checksum;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class CryptoUtil {
    private static final String tag = CryptoUtil.class.getSimpleName();

    /**
     * Formats each byte with the table's first pattern and joins the results in input order; an
     * empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(
                strings[0],
                b));
        }
        return builder.toString();
    }

    /**
     * Turns a whole-valued Double or Float into a Long so that 3.0 and the integer 3 both print as
     * "3" and checksum alike; 3.5 fails the equality test and is returned unchanged.
     */
    private static Object normalizeNumber(Object obj) {
        if (obj instanceof Double) {
            long l = ((Double) obj).longValue();
            if (((Double) obj).doubleValue() == l)
                return l;
        }

        if (obj instanceof Float) {
            long l = ((Float) obj).longValue();
            if (((Float) obj).floatValue() == l)
                return l;
        }

        return obj;
    }

    public static long checksumObject(Object obj) {
        Adler32 checksummer = new Adler32();
        if (obj instanceof Collection) {
            long subchecksum = 0;
            // XOR makes element order irrelevant, and equal elements cancel: [a, a] folds to 0,
            // the same as an empty collection.
            for (Object subobj : (Collection) obj) subchecksum ^= checksumObject(subobj);
            updateChecksum(checksummer, subchecksum);
            return checksummer.getValue();
        } else if (obj instanceof Map) {
            updateChecksum(checksummer, checksumMap((Map) obj));
            return checksummer.getValue();
        } else if (obj == null) {
            // Null checksums the bytes of a fixed table string, so it cannot be told apart from a
            // non-null object whose toString gives the same text.
            checksummer.update(strings[6].getBytes());
        } else {
            // getBytes() uses the platform default charset.
            checksummer.update(normalizeNumber(obj).toString().getBytes());
        }

        return checksummer.getValue();
    }

    public static long checksumMap(Map<?, ?> map) {
        long checksum = 0;
        Adler32 checksummer = new Adler32();
        for (Map.Entry<?, ?> pair : map.entrySet()) {
            updateChecksum(
                checksummer,
                checksumObject(pair.getKey()));
            updateChecksum(
                checksummer,
                checksumObject(pair.getValue()));
            // Each entry is checksummed on its own and XORed in, so entry order does not matter;
            // reset clears the checksummer for the next entry. An empty map gives 0.
            checksum ^= checksummer.getValue();
            checksummer.reset();
        }

        return checksum;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] ret = new byte[a.length + b.length];
        System.arraycopy(
            a,
            0,
            ret,
            0,
            a.length);
        System.arraycopy(
            b,
            0,
            ret,
            a.length,
            b.length);
        return ret;
    }

    public static void checkSerializable(Object obj) {
        // Only runs in debug builds; the bytes are written to a throwaway stream only to see
        // whether serialization fails, and a failure is logged rather than thrown.
        if (BuildFlags.debug) {
            try {
                ObjectOutputStream output = new ObjectOutputStream(new ByteArrayOutputStream());
                output.writeObject(obj);
            } catch (IOException e) {
                Logger2.errorPlain(tag,
                    strings[1],
                    e);
            }
        }
    }

    public static void updateChecksum(
        Checksum checksum,
        long l) {
        // Long.SIZE / Byte.SIZE is 64 / 8 = 8, and ByteBuffer writes big-endian by default.
        ByteBuffer bb = ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(l);
        byte[] result = bb.array();
        checksum.update(result, 0, result.length);
    }

    public static byte[] readAll(InputStream stream) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = stream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, bytesRead);
                }

                stream.close();
                return byteStream.toByteArray();
            } finally {
                stream.close();
                byteStream.close();
            }
        } catch (IOException e) {
            // Rethrows the IOException unchecked, so callers need no throws clause.
            throw sneakyThrow(e);
        }
    }

    public static byte[] gzip(String content) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] contentBytes = content.getBytes(strings[13]);
            GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
            try {
                gzipStream.write(contentBytes);
            } finally {
                // Closing the gzip stream writes its trailer; toByteArray must come after this, or
                // the output would be truncated.
                gzipStream.close();
                byteStream.close();
            }
            return byteStream.toByteArray();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static String gunzip(byte[] bytes) throws IOException {
        GZIPInputStream stream = new GZIPInputStream(new ByteArrayInputStream(bytes));
        // readAll closes the gzip stream; a bad header makes the constructor throw an IOException,
        // which propagates.
        return new String(readAll(stream),
            strings[7]);
    }

    // Returns a hex digest of the sorted union of the given lists.
    public static String digestSets(
        List<String> set1,
        List<String> set2,
        List<String> set3,
        List<String> set4) {
        try {
            // The TreeSet sorts and removes duplicates, so list order and repeats across lists do
            // not change the digest; null lists are skipped.
            SortedSet<String> sortedLocales = new TreeSet<String>();
            if (set1 != null) sortedLocales.addAll(set1);
            if (set2 != null) sortedLocales.addAll(set2);
            if (set3 != null) sortedLocales.addAll(set3);
            if (set4 != null) sortedLocales.addAll(set4);

            MessageDigest digest = MessageDigest.getInstance(strings[3]);
            for (String str : sortedLocales) {
                // Two zero bytes go before each string, so ["ab"] and ["a", "b"] hash differently.
                digest.update((byte) '\0');
                digest.update((byte) '\0');
                digest.update(str.getBytes(strings[5]));
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger2.errorPlain(tag,
                strings[2],
                e);
        } catch (UnsupportedEncodingException e) {
            Logger2.errorPlain(tag,
                strings[4],
                e);
        }
        // Reached only after a logged failure; callers get an empty string rather than an
        // exception.
        return "";
    }

    private static byte[] doFinalChunked(
        byte[] toEncrypt,
        int encryptOrDecrypt,
        Cipher cipher
    ) throws BadPaddingException, IllegalBlockSizeException {
        // Chunk size depends on mode: 100 input bytes per chunk when encrypting, 128 when
        // decrypting.
        int bufferSize = encryptOrDecrypt == Cipher.ENCRYPT_MODE ? 100 : 128;
        byte[] toEncryptChunk = new byte[Math.min(bufferSize, toEncrypt.length)];

        byte[] gathered = new byte[0];
        // Bytes are copied into the current chunk; each time i reaches a multiple of bufferSize,
        // the full chunk goes through doFinal and a new one is sized to what remains. For 250
        // bytes in encrypt mode: chunks flush at i = 100 and 200, and the last chunk is sized 250
        // - 200 = 50.
        for (int i = 0; i < toEncrypt.length; i++) {
            if (i > 0 && (i % bufferSize == 0)) {
                byte[] encryptedChunk = cipher.doFinal(toEncryptChunk);
                gathered = concat(gathered,
                    encryptedChunk);
                toEncryptChunk =
                    new byte[i + bufferSize > toEncrypt.length ? toEncrypt.length - i : bufferSize];
            }
            toEncryptChunk[i % bufferSize] = toEncrypt[i];
        }
        // Flushes the last chunk; for empty input the chunk has length 0 and this is the only
        // doFinal call.
        byte[] encrypted = cipher.doFinal(toEncryptChunk);
        return concat(gathered,
            encrypted);
    }

    public static String encrypt(String content) {
        try {
            // The key comes from publicKeyBytes read as an X.509 encoding; each call builds a new
            // key and cipher.
            PublicKey key = KeyFactory.getInstance(strings[9]).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher cipher = Cipher.getInstance(strings[12]);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return ByteEncoder.encode(doFinalChunked(content.getBytes(strings[8]), Cipher.ENCRYPT_MODE, cipher));
        } catch (GeneralSecurityException e) {
            Logger2.error(tag,
                strings[10],
                e);
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger2.error(tag,
                strings[11],
                e);
            return "";
        }
    }

    // Lets a checked exception pass through a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased and never checked, so the original checked exception is
        // thrown as is; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    // Reverses the XOR mask applied to the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters; XOR with the same mask twice restores a
            // character.
            switch (i % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Methods read entries by fixed index, so reordering the static initializer changes which text
     * each call site gets.
     */
    private final static String[] strings;

    /**
     * Public and mutable as an array; encrypt reads it on every call.
     */
    public final static byte[] publicKeyBytes;

    static {
        strings = (new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") });
        publicKeyBytes = new byte[] {};
    }
}

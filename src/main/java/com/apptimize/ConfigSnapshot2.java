/*
 * Holds one config snapshot: a list of variant values, a Conditions part, a Limits part and a list
 * of experiment events. fromJson is the only way to build an instance. It parses the variant and
 * event arrays and lets Conditions and Limits read their own fields from the same top-level
 * object. toJson writes the four parts back into one object. computeHash feeds every variant
 * through a per-variant digest into an outer digest. It then reduces the outer result to a small
 * non-negative integer, returning null on any failure.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSnapshot2 implements PendingItems, ConfigNode
{
    private static final String[] strings;
    private static final String logTag;
    /**
     * The variants and experiments lists are read-only views over the lists passed to the
     * constructor. toJson, buildDigestSource and getExperiments iterate them.
     */
    private final List<JsonSerializable> variants;
    private final Conditions context;
    /**
     * Supplies the pending items and writes its own fields into the object built by toJson, just
     * as context does for sent items.
     */
    private final Limits profile;
    private final List<Event> experiments;
    
    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                final int key;
                if (i % 5 == 0) {
                    key = 58;
                }
                else if (i % 5 == 1) {
                    key = 36;
                }
                else if (i % 5 == 2) {
                    key = 93;
                }
                else if (i % 5 == 3) {
                    key = 64;
                }
                else {
                    key = 16;
                }
                charArray[i] = (char)(charArray[i] ^ key);
                ++i;
            } while (i < charArray.length);
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
        logTag = ConfigSnapshot2.class.getSimpleName();
    }
    
    private ConfigSnapshot2(final List<JsonSerializable> variants, final Conditions context, final Limits profile, final List<Event> experiments) {
        super();
        // unmodifiableList wraps rather than copies, so callers cannot change these lists through
        // the snapshot.
        this.variants = Collections.unmodifiableList(variants);
        this.context = context;
        this.profile = profile;
        this.experiments = Collections.unmodifiableList(experiments);
    }
    
    @Override
    public boolean accept(final VariantFilter variantFilter) {
        return variantFilter.accept(this);
    }
    
    @Override
    public List<ConfigNode> getExperiments() {
        // Copies into a new list so the Event elements can be returned as ConfigNode. Callers get
        // a fresh read-only list on each call.
        return Collections.unmodifiableList(new ArrayList<ConfigNode>(this.experiments));
    }
    
    @Override
    public List<PendingItem> getPendingEvents() {
        return this.profile.getItems();
    }
    
    @Override
    public List<PendingItem> getSentEvents() {
        return this.context.getItems();
    }
    
    public JSONObject toJson() throws JSONException {
        final boolean b = Jsonable.debugEnabled;
        final JSONObject jsonObject = new JSONObject();
        // The variants array is written only when there is at least one variant, so an empty list
        // leaves that key out entirely.
        if (this.variants.isEmpty() ^ true) {
            final JSONArray jsonArray = new JSONArray();
            for (final JsonSerializable jsonSerializable : this.variants) {
                jsonArray.put(jsonSerializable.toJson());
                if (b) {
                    break;
                }
            }
            jsonObject.put(ConfigSnapshot2.strings[20], jsonArray);
        }
        // Conditions and Limits add their fields directly to the same object instead of nesting
        // under a key of their own.
        this.context.fillJson(jsonObject);
        this.profile.fillJson(jsonObject);
        if (this.experiments.isEmpty() ^ true) {
            final JSONArray jsonArray2 = new JSONArray();
            for (final Event event : this.experiments) {
                jsonArray2.put(event.toJson());
                if (b) {
                    break;
                }
            }
            jsonObject.put(ConfigSnapshot2.strings[19], jsonArray2);
        }
        return jsonObject;
    }
    
    public static ConfigSnapshot2 fromJson(final JSONObject jsonObject, final Session2 session2) throws ApptimizeException2, JSONException {
        final boolean b = Jsonable.debugEnabled;
        final ArrayList<JsonSerializable> list = new ArrayList<JsonSerializable>();
        // A missing or non-array entry yields an empty variant list. An element that is not a JSON
        // object makes getJSONObject throw JSONException.
        final JSONArray optJSONArray = jsonObject.optJSONArray(ConfigSnapshot2.strings[18]);
        if (optJSONArray != null) {
            int n = 0;
            do {
                if (n == optJSONArray.length()) {
                    break;
                }
                list.add(JsonSerializable.fromJson(optJSONArray.getJSONObject(n)));
                ++n;
            } while (!b);
        }
        // Both parts parse from the top-level object, not from a nested one.
        final Conditions fromJson = Conditions.fromJson(jsonObject, session2);
        final Limits fromJson2 = Limits.fromJson(jsonObject, session2);
        final List<Event> list2 = new ArrayList<Event>();
        final JSONArray optJSONArray2 = jsonObject.optJSONArray(ConfigSnapshot2.strings[17]);
        if (optJSONArray2 != null) {
            int n2 = 0;
            do {
                if (n2 == optJSONArray2.length()) {
                    break;
                }
                list2.add(Event.fromJson(optJSONArray2.getJSONObject(n2), session2));
                ++n2;
            } while (!b);
        }
        return new ConfigSnapshot2(list, fromJson, fromJson2, list2);
    }
    
    private String buildDigestSource(final String s, final byte[] array, final MessageDigest messageDigest) throws NoSuchAlgorithmException, UnsupportedEncodingException, ValueException {
        final boolean b = Jsonable.debugEnabled;
        // instance is a second digest, separate from the caller's messageDigest. digest() resets
        // it after each use, so every variant is hashed on its own before its hash is fed into the
        // outer digest.
        final MessageDigest instance = MessageDigest.getInstance(ConfigSnapshot2.strings[2]);
        String s2 = "";
        for (final JsonSerializable variant : this.variants) {
            handled: {
                if (variant instanceof JsonStringValue) {
                    final String value = ((JsonStringValue)variant).getValue();
                    instance.update(value.getBytes(ConfigSnapshot2.strings[5]));
                    messageDigest.update(instance.digest());
                    // The returned string only records what was hashed, and computeHash uses it
                    // for logging.
                    s2 = s2 + value + ConfigSnapshot2.strings[3];
                    if (!b) {
                        break handled;
                    }
                }
                // An empty variant hashes the caller-supplied bytes instead of a value of its own,
                // and is recorded in the string under the label s.
                if (variant instanceof EmptyValue) {
                    instance.update(array);
                    messageDigest.update(instance.digest());
                    s2 = s2 + s + ConfigSnapshot2.strings[4];
                    if (!b) {
                        break handled;
                    }
                }
                // Any variant type other than the two handled above stops the whole digest with a
                // ValueException.
                throw new ValueException(ConfigSnapshot2.strings[6] + variant);
            }
            if (b) {
                break;
            }
        }
        return s2;
    }
    
    private static byte[] hexToBytes(String hex) {
        final boolean b = Jsonable.debugEnabled;
        hex = hex.replace("", "");
        final int length = hex.length();
        // Two hex digits make one byte, so an odd length is rejected before any conversion.
        if (length % 2 != 0) {
            throw new IllegalArgumentException(ConfigSnapshot2.strings[1] + hex);
        }
        final int n = length / 2;
        final byte[] array = new byte[n];
        int i = 0;
        while (i < length) {
            final int hexDigit = hexDigit(hex.charAt(i));
            final int hexDigit2 = hexDigit(hex.charAt(i + 1));
            // Character.digit returns -1 for a non-hex character. Example: "0a1F" gives bytes 10
            // (0*16+10) and 31 (1*16+15), and "ff" gives 255, which the byte cast stores as -1.
            if (hexDigit == -1 || hexDigit2 == -1) {
                throw new IllegalArgumentException(ConfigSnapshot2.strings[0] + hex);
            }
            array[i / 2] = (byte)(hexDigit * 16 + hexDigit2);
            i += 2;
            if (b) {
                break;
            }
        }
        return array;
    }
    
    private static int hexDigit(final char c) {
        return Character.digit(c, 16);
    }
    
    // Digests the variant values and folds the last four digest bytes into a non-negative 30-bit value.
    public Integer computeHash(final String s, final String s2) {
        // With no variants there is nothing to digest, so the method logs and returns null.
        // Callers must handle null here as well as on every failure below.
        if (this.variants.isEmpty()) {
            Logger.debugForced(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[13]);
            return null;
        }
        try {
            final MessageDigest instance = MessageDigest.getInstance(ConfigSnapshot2.strings[9]);
            String s3;
            // When s2 is given, its bytes stand in for each empty variant, under a fixed label.
            // Otherwise s is decoded from hex for that role, so a malformed s ends in the
            // IllegalArgumentException branch.
            if (s2 != null) {
                s3 = this.buildDigestSource(ConfigSnapshot2.strings[8], s2.getBytes(ConfigSnapshot2.strings[7]), instance);
                if (Jsonable.debugEnabled) {
                    s3 = this.buildDigestSource(s, hexToBytes(s), instance);
                }
            }
            else {
                s3 = this.buildDigestSource(s, hexToBytes(s), instance);
            }
            // The outer digest now covers the per-variant hashes in list order, so reordering the
            // variants changes the result.
            final byte[] digest = instance.digest();
            final int n = digest.length - 4;
            // The last four digest bytes are assembled big-endian into an int.
            final int integer = (((0x0 | (digest[n + 3] & 0xFF) << 0) | (digest[n + 2] & 0xFF) << 8) | (digest[n + 1] & 0xFF) << 16) | (digest[n] & 0xFF) << 24;
            // Clearing the top two bits gives a range of 0 to 1073741823. Example: trailing bytes
            // FF 12 34 56 give 0xFF123456, and the mask turns that into 0x3F123456, which is
            // 1058157654.
            final int n2 = integer & 0x3FFFFFFF;
            Logger.debugForced(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[12] + s3 + ConfigSnapshot2.strings[11] + n2);
            return n2;
        }
        catch (NoSuchAlgorithmException e) {
            Logger.errorPlain(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[10], e);
        }
        catch (UnsupportedEncodingException ex) {
            Logger.errorPlain(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[14], ex);
        }
        catch (IllegalArgumentException ex2) {
            Logger.debugForced(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[16] + ex2.getMessage());
        }
        catch (ValueException ex3) {
            Logger.debugForced(ConfigSnapshot2.logTag, ConfigSnapshot2.strings[15] + ex3.getMessage());
        }
        return null;
    }
}

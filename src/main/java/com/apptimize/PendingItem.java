/*
 * Parses, evaluates and serializes trees of targeting conditions against a sync outcome. parse
 * turns a JSON object into a PendingItem whose operator, through the operatorTypes table, fixes an
 * operand kind. That kind decides how the operand is read and which evaluator evaluate dispatches
 * to. Leaf conditions take a value from their Criterion source and compare it as a string, number,
 * boolean, list, set or map. Key conditions query the user data store, and compound conditions
 * combine child results with three-valued logic where null means unknown. Static helpers filter
 * item lists by outcome, write items to JSON and build URLs from templates for query-parameter
 * sources.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingItem {
    /**
     * Lookup table for the log messages, JSON field names, charset names and regex patterns used
     * below; code refers to entries only by fixed index, so the order must not change.
     */
    private static final String[] strings;
    static final String logTag;
    /**
     * Maps each operator to the kind of operand it takes; parse uses it through typeOf to pick
     * which JSON field to read and how, and evaluate uses the stored kind to pick an evaluator.
     */
    private static final Map<Operator, OperandKind> operatorTypes;
    /**
     * Splits a version string into parts for compareVersions; each match must parse with
     * Integer.parseInt.
     */
    private static final Pattern versionPattern;

    static {
        // string table, decoded at class load
        String[] decoded = new String[90];
        // Every slot is filled here, at class load, so the table is complete before any method
        // reads strings[...]; the highest index used below is 89, within the 90 slots.
        for (int k = 0; k < decoded.length; k++) {
            decoded[k] = decode("");
        }
        strings = decoded;
        logTag = PendingItem.class.getSimpleName();
        // Operators left out of this map, such as Operator.UNKNOWN, get OperandKind.INVALID from
        // typeOf and then always evaluate to unknown.
        operatorTypes = new HashMap<Operator, OperandKind>();
        operatorTypes.put(Operator.EQUALS, OperandKind.SIMPLE);
        operatorTypes.put(Operator.NOT_EQUALS, OperandKind.SIMPLE);
        operatorTypes.put(Operator.MATCHES_REGEX, OperandKind.SIMPLE);
        operatorTypes.put(Operator.NOT_MATCHES_REGEX, OperandKind.SIMPLE);
        operatorTypes.put(Operator.GREATER_THAN, OperandKind.SIMPLE);
        operatorTypes.put(Operator.GREATER_THAN_OR_EQUAL, OperandKind.SIMPLE);
        operatorTypes.put(Operator.LESS_THAN, OperandKind.SIMPLE);
        operatorTypes.put(Operator.LESS_THAN_OR_EQUAL, OperandKind.SIMPLE);
        operatorTypes.put(Operator.IS_TRUE, OperandKind.SIMPLE);
        operatorTypes.put(Operator.CONTAINS_MATCHING_MAP, OperandKind.MAP);
        operatorTypes.put(Operator.IN_LIST, OperandKind.LIST);
        operatorTypes.put(Operator.NOT_IN_LIST, OperandKind.LIST);
        operatorTypes.put(Operator.INTERSECTS, OperandKind.SET);
        operatorTypes.put(Operator.AND, OperandKind.COMPOUND);
        operatorTypes.put(Operator.OR, OperandKind.COMPOUND);
        operatorTypes.put(Operator.NOT, OperandKind.COMPOUND);
        operatorTypes.put(Operator.IS_UNKNOWN, OperandKind.COMPOUND);
        operatorTypes.put(Operator.IS_KNOWN, OperandKind.COMPOUND);
        operatorTypes.put(Operator.VALUE_IS_NULL, OperandKind.KEY);
        operatorTypes.put(Operator.VALUE_NOT_NULL, OperandKind.KEY);
        operatorTypes.put(Operator.KEY_EXISTS, OperandKind.KEY);
        operatorTypes.put(Operator.KEY_NOT_EXISTS, OperandKind.KEY);
        operatorTypes.put(Operator.IS_OPERATOR, OperandKind.KEY);
        operatorTypes.put(Operator.IS_NOT_OPERATOR, OperandKind.KEY);
        // Compiled once here so compareVersions does not recompile the pattern on every call.
        versionPattern = Pattern.compile(decode(""));
    }

    /**
     * XORs each character with one of five fixed values, cycled by index modulo 5; since XOR is
     * its own inverse, applying it twice gives back the input. Interning makes equal results share
     * one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mod;
            switch (k % 5) {
                case 0:
                    mod = 10;
                    break;
                case 1:
                    mod = 48;
                    break;
                case 2:
                    mod = 81;
                    break;
                case 3:
                    mod = 113;
                    break;
                default:
                    mod = 40;
                    break;
            }
            chars[k] = (char) (chars[k] ^ mod);
        }
        return new String(chars).intern();
    }

    /**
     * Set by parse from the operator; each evaluator checks it before casting value, so a mismatch
     * throws IllegalStateException instead of ClassCastException.
     */
    private OperandKind type;
    /**
     * Where the compared attribute value comes from; may be null when the JSON names no source,
     * and evaluate then reports unknown for value-based kinds.
     */
    private Criterion source;
    private Operator operator;
    // a list, set, map or simple value, depending on type
    private Object value;
    private Provider config;

    /**
     * Private, so instances come only from parse, which keeps type consistent with operator.
     */
    private PendingItem(OperandKind type, Criterion source, Operator operator, Object value, Provider config) {
        this.type = type;
        this.source = source;
        this.operator = operator;
        this.value = value;
        this.config = config;
    }

    /**
     * Keeps only items whose evaluate returns TRUE; FALSE and unknown (null) are both left out.
     * PendingItem keeps Object identity equality, so the set merges repeated references to one
     * instance but not separate items with equal content.
     */
    public static Set<PendingItem> filterMatching(List<PendingItem> items, SyncOutcome syncOutcome) {
        Set<PendingItem> results = new HashSet<PendingItem>();
        for (PendingItem item : items) {
            Boolean outcome = item.evaluate(syncOutcome);
            if (outcome != null && outcome) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Complement of filterMatching over the same list, so items that evaluate to unknown end up
     * here. Every item is evaluated again inside filterMatching.
     */
    public static Set<PendingItem> filterNonMatching(List<PendingItem> items, SyncOutcome syncOutcome) {
        Set<PendingItem> results = new HashSet<PendingItem>(items);
        results.removeAll(filterMatching(items, syncOutcome));
        return results;
    }

    /**
     * Items whose toJsonWithValue returns null (any kind other than simple or list) are skipped,
     * so the array can be shorter than the input.
     */
    public static JSONArray toJsonArray(Collection<PendingItem> criteria, SyncOutcome syncOutcome) {
        JSONArray results = new JSONArray();
        for (PendingItem criterion : criteria) {
            JSONObject json = criterion.toJsonWithValue(syncOutcome);
            if (json != null) {
                results.put(json);
            }
        }
        return results;
    }

    /**
     * Unlike toJsonArray, includes every item and resolves no current values.
     */
    public static JSONArray toJsonArrayOf(List<PendingItem> items) {
        JSONArray results = new JSONArray();
        for (PendingItem item : items) {
            results.put(item.toJson());
        }
        return results;
    }

    /**
     * Appends one key/value pair, both URL-encoded with the charset named in the table, to the
     * existing URL text and reparses it; MalformedURLException escapes unchecked through
     * SneakyThrows.
     */
    @SneakyThrows
    static URL appendEncodedParams(URL url, String key, String value) {
        String query = url.getQuery();
        String separator;
        if (query != null && query.length() != 0) {
            separator = "";
        } else {
            separator = "";
        }
        String suffix = separator + URLEncoder.encode(key.toString(), strings[28]) + "" + URLEncoder.encode(value.toString(), strings[29]);
        String newUrl = url.toString() + suffix;
        return new URL(newUrl);
    }

    /*
     * Substitutes the template's placeholders with URL-encoded values from params.
     * Returns null if any key is not found (or is null).
     */
    static String substituteParams(String template, Map<String, Object> params) throws UnsupportedEncodingException {
        // The pattern must have capturing group 1, holding the placeholder's key.
        Pattern keyPattern = Pattern.compile(strings[12]);
        Matcher m = keyPattern.matcher(template);
        while (m.find()) {
            String key = m.group(1);
            Object val = params.get(key);
            // A missing or null-valued key aborts the whole substitution, so buildUrl yields no
            // URL rather than one with a placeholder left in it.
            if (val == null) {
                return null;
            }
            // URLEncoder escapes characters such as $ and backslash, so the replacement holds no
            // group references for replaceFirst to interpret.
            String replacement = URLEncoder.encode(val.toString(), strings[11]);
            String result = m.replaceFirst(replacement);
            // Scanning restarts on the rewritten string just past the inserted value, so text
            // produced by a substitution is not scanned again. Example: replacing a placeholder
            // starting at index 10 with a 3-character value resumes at index 13.
            int resumeAt = m.start(0) + replacement.length();
            m = keyPattern.matcher(result);
            m.region(resumeAt, result.length());
            template = result;
        }
        return template;
    }

    /**
     * Resolves placeholders, then appends the sync version as one more encoded parameter under the
     * table's parameter name; for example syncVersion 42 is appended as the text "42". Returns
     * null when any placeholder has no value.
     */
    @SneakyThrows
    public static String buildUrl(String template, Map<String, Object> params, int syncVersion) {
        String resolvedTemplate = substituteParams(template, params);
        if (resolvedTemplate == null) {
            return null;
        }
        URL baseUrl = new URL(resolvedTemplate);
        return appendEncodedParams(baseUrl, strings[0], Integer.toString(syncVersion)).toString();
    }

    /**
     * Unrecognized names become Operator.UNKNOWN and are only logged, so a bad operator yields an
     * INVALID item instead of a parse failure.
     */
    static Operator parseOperator(String value) {
        Operator ret = Operator.fromString(value);
        if (ret == Operator.UNKNOWN) {
            Logger2.warning(logTag, strings[89] + value + strings[88]);
        }
        return ret;
    }

    /**
     * Checking containsKey first separates unmapped operators, which get INVALID with a quiet
     * warning.
     */
    static OperandKind typeOf(Operator operator) {
        if (operatorTypes.containsKey(operator)) {
            return operatorTypes.get(operator);
        } else {
            Logger2.warningQuiet(logTag, strings[20] + operator + strings[21]);
            return OperandKind.INVALID;
        }
    }

    /**
     * Returns -1, 0 or 1 by comparing successive pattern matches pairwise as integers; once one
     * side runs out, its parts count as 0. Example: parts 1,2 against 1,2,0 compare equal, while
     * 1,2 against 1,10 returns -1 because 2 < 10 as integers. A match that is not a valid int
     * throws NumberFormatException, which compareStrings catches.
     */
    static int compareVersions(String localVersion, String remoteVersion) {
        Matcher localMatcher = versionPattern.matcher(localVersion);
        Matcher remoteMatcher = versionPattern.matcher(remoteVersion);
        boolean localFind = true;
        boolean remoteFind = true;
        // Both flags start true so the first pass always runs; the loop ends only when both
        // matchers are exhausted or a part differs.
        while (localFind || remoteFind) {
            localFind = localMatcher.find();
            int localInt = localFind ? Integer.parseInt(localMatcher.group()) : 0;
            remoteFind = remoteMatcher.find();
            int remoteInt = remoteFind ? Integer.parseInt(remoteMatcher.group()) : 0;
            if (localInt < remoteInt) {
                return -1;
            }
            if (localInt > remoteInt) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * compareStrings:
     * if casefoldCompare is true, the strings are compared as versions;
     * otherwise equality ignores case
     */
    private static Boolean compareStrings(String a, Operator operator, String b, boolean casefoldCompare) {
        // The regex operators come first and ignore the flag; b is the pattern and a the text,
        // matched case-insensitively against the whole string.
        Logger2.verbose(logTag, strings[47] + operatorName(operator) + strings[46] + a + strings[45] + b);
        try {
            if (operator == Operator.MATCHES_REGEX) {
                return regexMatch(a, b);
            } else if (operator == Operator.NOT_MATCHES_REGEX) {
                Boolean t = regexMatch(a, b);
                if (t == null) {
                    return null;
                }
                return !t;
            } else if (casefoldCompare) {
                // In version mode all six ordering and equality operators are supported; any other
                // operator falls through to null.
                if (operator == Operator.EQUALS) {
                    return (compareVersions(a, b) == 0);
                } else if (operator == Operator.NOT_EQUALS) {
                    return (compareVersions(a, b) != 0);
                } else if (operator == Operator.GREATER_THAN) {
                    return (compareVersions(a, b) > 0);
                } else if (operator == Operator.GREATER_THAN_OR_EQUAL) {
                    return (compareVersions(a, b) >= 0);
                } else if (operator == Operator.LESS_THAN) {
                    return (compareVersions(a, b) < 0);
                } else if (operator == Operator.LESS_THAN_OR_EQUAL) {
                    return (compareVersions(a, b) <= 0);
                }
            } else {
                // Without the flag only EQUALS and NOT_EQUALS are handled, both ignoring case
                // through toLowerCase; ordering operators give null (unknown).
                if (operator == Operator.EQUALS) {
                    return (a.toLowerCase().equals(b.toLowerCase()));
                } else if (operator == Operator.NOT_EQUALS) {
                    return (!a.toLowerCase().equals(b.toLowerCase()));
                }
            }
        } catch (NumberFormatException e) {
            // Raised by compareVersions when a version part is not a valid int; the comparison is
            // logged and reported as unknown.
            Logger2.errorPlain(logTag, strings[44], e);
        }
        return null;
    }

    /**
     * Returns null rather than false for an invalid pattern, so NOT_MATCHES_REGEX cannot turn a
     * bad pattern into a match. matches() requires the pattern to cover the whole string.
     */
    private static Boolean regexMatch(String s, String pattern) {
        try {
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(s).matches();
        } catch (PatternSyntaxException e) {
            Logger2.error(logTag, strings[1] + pattern);
            return null;
        }
    }

    private static Boolean compareDoubles(double a, Operator operator, double b) {
        Logger2.verbose(logTag, strings[17] + operatorName(operator) + strings[19] + a + strings[18] + b);
        // Comparisons allow a tolerance of 1e-8 on the difference. Example: a = 1.000000001 and b
        // = 1 give d = 1e-9, so EQUALS is true and GREATER_THAN false. A difference of exactly
        // 1e-8 makes both EQUALS and NOT_EQUALS false.
        double d = a - b;
        if (operator == Operator.EQUALS) {
            return Math.abs(d) < 0.00000001;
        } else if (operator == Operator.NOT_EQUALS) {
            return Math.abs(d) > 0.00000001;
        } else if (operator == Operator.GREATER_THAN) {
            return d > 0.00000001;
        } else if (operator == Operator.GREATER_THAN_OR_EQUAL) {
            return d > -0.00000001;
        } else if (operator == Operator.LESS_THAN) {
            return d < -0.00000001;
        } else if (operator == Operator.LESS_THAN_OR_EQUAL) {
            return d < 0.00000001;
        } else {
            return null;
        }
    }

    /**
     * Only EQUALS is supported; every other operator, NOT_EQUALS included, gives unknown with a
     * quiet warning.
     */
    private static Boolean compareBooleans(boolean a, Operator operator, boolean b) {
        Logger2.verbose(logTag, strings[25] + operatorName(operator) + strings[24] + a + strings[23] + b);
        if (operator == Operator.EQUALS) {
            return a == b;
        } else {
            Logger2.warningQuiet(logTag, strings[22] + operator);
            return null;
        }
    }

    private static Boolean compareValues(Object a, Operator operator, Object b, boolean casefoldCompare) {
        // A null attribute value is always unknown; every path below that cannot compare also
        // falls through to null.
        if (a == null) {
            return null;
        }

        // if an attribute is a number and value is a string, convert
        // string value to number
        if (a instanceof Number && b instanceof String) {
            // Example: a = 3 and b = "3.5" turns b into 3.5, so compareDoubles is used; if b is
            // "abc" it stays a String and the Number branch returns unknown.
            try {
                b = Double.valueOf((String) b);
            } catch (NumberFormatException ignored) {
            }
        }
        if (a instanceof String && b instanceof Number) {
            // Example: a = "7" and b = 7 turns a into 7.0 for a numeric comparison; if a does not
            // parse, it stays a String and the String branch warns about a non-string operand.
            try {
                a = Double.valueOf((String) a);
            } catch (NumberFormatException ignored) {
            }
        }

        if (a instanceof String) {
            if (b == null) {
                Logger2.warningQuiet(logTag, strings[70]);
            } else if (b instanceof String) {
                return compareStrings((String) a, operator, (String) b, casefoldCompare);
            } else {
                Logger2.warningQuiet(logTag, strings[69] + b + strings[76] + String.valueOf(b.getClass()) + strings[75]);
            }
        }
        else if (a instanceof Number) {
            if (b == null) {
                Logger2.warningQuiet(logTag, strings[78]);
            } else {
                if (b instanceof Number) {
                    return compareDoubles(((Number) a).doubleValue(), operator, ((Number) b).doubleValue());
                } else {
                    Logger2.warningQuiet(logTag, strings[74] + b + strings[79] + String.valueOf(b.getClass()) + strings[72]);
                }
            }
        }
        else if (a instanceof Boolean) {
            // A Boolean attribute under IS_TRUE with no operand is true exactly when the attribute
            // is.
            if (b == null && operator == Operator.IS_TRUE) {
                return (Boolean) a;
            }
            // A string operand must equal one of two table entries, taken as true and false
            // respectively; any other string logs a warning and any other operand type gives
            // unknown silently.
            if (b instanceof String) {
                if (b.equals(strings[77])) {
                    return compareBooleans((Boolean) a, operator, true);
                }
                if (b.equals(strings[73])) {
                    return compareBooleans((Boolean) a, operator, false);
                }
                Logger2.warningQuiet(logTag, strings[71] + b);
            }
        }
        return null;
    }

    /**
     * Warns quietly on UNKNOWN but still returns its toString, so logging and JSON output never
     * fail on it.
     */
    static String operatorName(Operator operator) {
        if (operator == Operator.UNKNOWN) {
            Logger2.warningQuiet(logTag, strings[31] + operator + strings[30]);
        }
        return operator.toString();
    }

    private void collectKeys(Set<String> keys, SyncOutcome syncOutcome) {
        // Recurses into compound children, skipping null ones left by failed sub-parses. A leaf
        // contributes the URL built by resolveTemplate, so only query-parameter leaves whose
        // placeholders all resolve add an entry. A leaf whose key has no template makes
        // resolveTemplate throw, which aborts the whole collection.
        if (value != null && type == OperandKind.COMPOUND) {
            for (PendingItem item : (List<PendingItem>) value) {
                if (item != null) {
                    item.collectKeys(keys, syncOutcome);
                }
            }
        } else {
            String key = resolveTemplate(syncOutcome);
            if (key != null && !"".equals(key)) {
                keys.add(key);
            }
        }
    }

    /**
     * One shared set, so leaves that build the same URL appear once.
     */
    public Set<String> collectKeysFor(SyncOutcome syncOutcome) {
        HashSet<String> keys = new HashSet<String>();
        collectKeys(keys, syncOutcome);
        return keys;
    }

    /**
     * Writes the source's own fields, if any, and the operator name, then the operand under a
     * field chosen by operand kind; an item without an operand carries only source and operator.
     */
    @SneakyThrows
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        if (source != null) {
            source.writeJson(ret);
        }
        ret.put(strings[35], operatorName(operator));
        if (value == null) {
            return ret;
        }
        if (type == OperandKind.COMPOUND) {
            List<PendingItem> items = (List<PendingItem>) value;
            JSONArray arr = new JSONArray();
            // Null children become JSON null, so array positions line up with the children parse
            // read.
            for (PendingItem item : items) {
                if (item == null) {
                    arr.put(JSONObject.NULL);
                } else {
                    arr.put(item.toJson());
                }
            }
            ret.put(strings[33], arr);
        } else if (type == OperandKind.LIST) {
            List<Object> items = (List<Object>) value;
            JSONArray arr = new JSONArray();
            for (Object item : items) {
                arr.put(item);
            }
            ret.put(strings[32], arr);
        } else if (type == OperandKind.SET) {
            Set<Object> items = (Set<Object>) value;
            JSONArray arr = new JSONArray();
            for (Object item : items) {
                arr.put(item);
            }
            ret.put(strings[37], arr);
        }
        else if (type == OperandKind.MAP && operator == Operator.CONTAINS_MATCHING_MAP) {
            Map<String, Object> val = (Map<String, Object>) value;
            ret.put(strings[36], new JSONObject(val));
        }
        else {
            ret.put(strings[34], value);
        }
        return ret;
    }

    /**
     * Adds the value the source currently yields for the outcome beside the static JSON; only
     * simple and list items have such a value, so other kinds return null and toJsonArray drops
     * them.
     */
    @SneakyThrows
    public JSONObject toJsonWithValue(SyncOutcome syncOutcome) {
        if (type == OperandKind.SIMPLE || type == OperandKind.LIST) {
            JSONObject ret = toJson();
            ret.put(strings[10], resolveValue(syncOutcome));
            return ret;
        }
        else {
            return null;
        }
    }

    /**
     * Only query-parameter sources have a template; other sources give null, which collectKeys
     * ignores. The source's key looks up a template in the sync metadata, expanded with the
     * outcome's template params and sync version. A null key or missing template throws
     * SyncException through SneakyThrows, while an unresolved placeholder gives null.
     */
    @SneakyThrows
    private String resolveTemplate(SyncOutcome syncOutcome) {
        if (!(source instanceof QueryParamCriterion)) {
            return null;
        }
        final String key = ((QueryParamCriterion) source).key;

        String template = null;
        if (key != null) {
            template = (String) syncOutcome.getMetadata().getUrlTemplates().get(key);
        }
        if (template != null) {
            return buildUrl(template, syncOutcome.getTemplateParams(), syncOutcome.getSyncVersion());
        } else {
            throw new SyncException(strings[39]);
        }
    }

    private Object resolveValue(SyncOutcome syncOutcome) {
        // Compound and key items have no single source value and hit the IllegalStateException.
        // Assumes source is non-null; evaluate checks this before calling.
        if (type == OperandKind.SIMPLE || type == OperandKind.LIST || type == OperandKind.MAP || type == OperandKind.SET) {
            Object result = source.evaluate(syncOutcome);
            if (result == null) {
                // Logs the source's details so an unknown outcome can be traced to the value it
                // could not supply.
                source.logDetails();
            }
            return result;
        } else {
            throw new IllegalStateException(strings[9]);
        }
    }

    /*
     * Evaluate the PI against a sync outcome
     *
     * TRUE: matches
     * FALSE: does not match
     * null: unknown (ie., value not available)
     */
    public Boolean evaluate(SyncOutcome syncOutcome) {
        // INVALID items come from unrecognized operators and are always unknown.
        if (this.type == OperandKind.INVALID) {
            Logger2.infoPlain(logTag, strings[67]);
            return null;
        } else if (this.type == OperandKind.SIMPLE || this.type == OperandKind.LIST
                || this.type == OperandKind.MAP || this.type == OperandKind.SET) {
            if (source == null) {
                Logger2.warning(logTag, strings[68]);
                return null;
            }
            // The source decides whether string comparisons use version ordering (true) or
            // case-insensitive equality (false); the flag is passed on only to simple and list
            // evaluation.
            boolean casefoldCompare = source.matches(syncOutcome);
            Object syncValue = resolveValue(syncOutcome);
            // A value the source cannot supply makes the whole condition unknown rather than
            // false.
            if (syncValue == null) {
                return null;
            }
            if (this.type == OperandKind.SIMPLE) {
                return evaluateSimple(syncValue, casefoldCompare);
            } else if (this.type == OperandKind.LIST) {
                return evaluateContainsList(syncValue, casefoldCompare);
            } else if (this.type == OperandKind.SET) {
                return evaluateSetIntersect(syncValue);
            } else {
                // The only kind left here is MAP.
                return evaluateMapList(syncValue);
            }
        } else if (this.type == OperandKind.COMPOUND) {
            return evaluateCompound(syncOutcome);
        } else if (this.type == OperandKind.KEY) {
            // Key items read the user data store directly and ignore source.
            return evaluateLeaf(syncOutcome.getUserData());
        } else {
            Logger2.errorLogged(logTag, strings[66] + this.type);
            return null;
        }
    }

    private Boolean evaluateSimple(Object targetAttributeValue, boolean casefoldCompare) {
        if (this.type != OperandKind.SIMPLE) {
            throw new IllegalStateException();
        }
        if (targetAttributeValue == null) {
            Logger2.infoPlain(logTag, strings[38]);
            return null;
        }
        // The attribute value goes on the left and the stored operand on the right, so the one-way
        // coercions in compareValues follow the attribute's type.
        return compareValues(targetAttributeValue, this.operator, this.value, casefoldCompare);
    }

    private Boolean evaluateContainsList(Object targetAttributeValue, boolean casefoldCompare) {
        if (this.type != OperandKind.LIST) {
            throw new IllegalStateException();
        }
        if (this.value == null) {
            return null;
        }

        List<Object> list = (List<Object>) this.value;
        if (targetAttributeValue == null) {
            Logger2.infoPlain(logTag, strings[83]);
            return null;
        }
        Logger2.verbose(logTag, strings[85] + operatorName(this.operator) + strings[80] + targetAttributeValue + strings[86] + list);

        // Three-valued search: starts FALSE, becomes TRUE on the first match and stops. A null
        // entry or an entry that cannot be compared marks the result unknown, but the search goes
        // on, so a later match still wins. Example: target "a" with list [null, "a"] gives TRUE;
        // with [null, "b"] it gives null.
        Boolean result = Boolean.FALSE;
        for (Object targetAttributeValueEntry : list) {
            if (targetAttributeValueEntry == null) {
                Logger2.verbose(logTag, strings[81] + targetAttributeValue + strings[84]);
                result = null;
                continue;
            }

            // Check for an exact match
            if (targetAttributeValue.equals(targetAttributeValueEntry)) {
                result = Boolean.TRUE;
                Logger2.verbose(logTag, strings[82] + targetAttributeValue + strings[87] + targetAttributeValueEntry);
                break;
            }

            // After the exact check, compareValues finds looser matches, such as "A" against "a"
            // outside version mode or 3 against "3" through numeric coercion.
            Boolean v = compareValues(targetAttributeValue, Operator.EQUALS, targetAttributeValueEntry, casefoldCompare);
            if (v == null) {
                result = null;
            } else if (v) {
                result = Boolean.TRUE;
                break;
            }
        }

        // Unknown stays unknown under both operators, so NOT_IN_LIST is not true when an entry
        // could not be compared.
        if (result == null) {
            return null;
        }
        else if (this.operator == Operator.NOT_IN_LIST) {
            return !result;
        }
        else if (this.operator == Operator.IN_LIST) {
            return result;
        }
        else {
            return null;
        }
    }

    /**
     * True when the operand set and the attribute's set share at least one element by equals.
     * parse stores numeric operands as their text, so an Integer 5 in the attribute set does not
     * match a stored "5". A null in both sets also counts as shared.
     */
    private Boolean evaluateSetIntersect(Object targetAttributeValue) {
        if (this.type != OperandKind.SET) {
            throw new IllegalStateException();
        }
        if (this.value == null) {
            return null;
        }
        Set<Object> set1 = (Set<Object>) this.value;
        if (targetAttributeValue == null) {
            Logger2.infoPlain(logTag, strings[42]);
            return null;
        }
        Logger2.verbose(logTag, strings[40] + operatorName(this.operator) + strings[43] + targetAttributeValue + strings[41] + set1);
        // The attribute value must be a Set; any other type throws ClassCastException here.
        Set<Object> set2 = (Set<Object>) targetAttributeValue;

        // Works on a copy because parse wraps the stored set as unmodifiable, so retainAll on it
        // would throw.
        Set<Object> intersection = new HashSet<Object>(set1);
        intersection.retainAll(set2);
        return !intersection.isEmpty();
    }

    /**
     * The attribute value must be a list of maps. Each is wrapped in a ViewAttribute and checked
     * against the filter, and the first one for which countMatches returns zero or more makes the
     * result true. An empty list gives false.
     */
    private Boolean evaluateMapList(Object targetAttributeValue) {
        if (this.type != OperandKind.MAP) {
            throw new IllegalStateException();
        }
        if (this.operator != Operator.CONTAINS_MATCHING_MAP) {
            Logger2.warning(logTag, strings[8] + this.operator);
            return null;
        }
        if (this.value == null) {
            return null;
        }
        Map<String, Object> filter = (Map<String, Object>) this.value;
        // The cast is unchecked, so a null value passes it and is caught by the check just below.
        List<Map<String, Object>> actual = (List<Map<String, Object>>) targetAttributeValue;
        if (targetAttributeValue == null) {
            Logger2.infoPlain(logTag, strings[7]);
            return null;
        }
        Logger2.verbose(logTag, strings[5] + operatorName(this.operator) + strings[4] + targetAttributeValue + strings[6] + filter);
        ViewAttribute key = new ViewAttribute(filter);
        for (Map<String, Object> map : actual) {
            ViewAttribute value = new ViewAttribute(map);
            int i = key.countMatches(value, new CompareOptions());
            if (i >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a missing key, a stored null or a lookup that throws, and callers cannot
     * tell these apart; VALUE_IS_NULL is therefore true for absent keys as well.
     */
    private static Object lookupValue(String key, KeyValueStore from) {
        if (!validateKey(key, from)) return null;
        try {
            Object value = from.get(key);
            if (value == null) {
                Logger2.forced(logTag, strings[64] + key);
            }
            return value;
        } catch (RuntimeException e) {
            Logger2.errorPlain(logTag, strings[63] + key, e);
            Logger2.forced(logTag, strings[65] + key);
            return null;
        }
    }

    /*
     * returns whether the store contains the key
     */
    private static boolean validateKey(String key, KeyValueStore from) {
        // Each miss is logged on the forced channel; KEY_EXISTS, KEY_NOT_EXISTS and lookupValue
        // all go through this check.
        boolean ok = from.contains(key);
        if (!ok) {
            Logger2.forced(logTag, strings[3] + key + strings[2]);
        }
        return ok;
    }

    private Boolean evaluateLeaf(KeyValueStore usersData) {
        // The operand must be a String; parse also keeps numbers, so a numeric operand takes the
        // fallback branch below.
        if (this.value != null && this.value instanceof String) {
            if (this.operator == Operator.VALUE_IS_NULL) {
                return lookupValue((String) this.value, usersData) == null;
            } else if (this.operator == Operator.VALUE_NOT_NULL) {
                return lookupValue((String) this.value, usersData) != null;
            } else if (this.operator == Operator.KEY_EXISTS) {
                return validateKey((String) this.value, usersData);
            } else if (this.operator == Operator.KEY_NOT_EXISTS) {
                return !validateKey((String) this.value, usersData);
            } else if (this.operator == Operator.IS_OPERATOR) {
                // The operator checks test whether the operand text names a known operator and
                // never read the store; parseOperator logs each unknown name.
                return parseOperator((String) this.value) != Operator.UNKNOWN;
            } else if (this.operator == Operator.IS_NOT_OPERATOR) {
                return parseOperator((String) this.value) == Operator.UNKNOWN;
            } else {
                Logger2.warningQuiet(logTag, strings[26] + operatorName(this.operator));
                return null;
            }
        } else {
            // With no usable key the negative operators are true and the positive ones false, as
            // if the key were absent.
            if (this.operator == Operator.VALUE_IS_NULL
                    || this.operator == Operator.KEY_NOT_EXISTS
                    || this.operator == Operator.IS_NOT_OPERATOR) {
                return true;
            } else if (this.operator == Operator.VALUE_NOT_NULL
                    || this.operator == Operator.KEY_EXISTS
                    || this.operator == Operator.IS_OPERATOR) {
                return false;
            }

            Logger2.warningQuiet(logTag, strings[27] + operatorName(this.operator));
            return null;
        }
    }

    private Boolean evaluateCompound(SyncOutcome syncOutcome) {
        if (this.type != OperandKind.COMPOUND) {
            throw new IllegalStateException();
        }
        // Children combine with three-valued logic, and null children from failed sub-parses count
        // as unknown. An empty child list is unknown rather than vacuously true or false.
        if (this.value == null) {
            return null;
        }
        List<PendingItem> list = (List<PendingItem>) this.value;
        if (list.size() < 1) {
            Logger2.forced(logTag, strings[15]);
            return null;
        }
        // AND: a FALSE child wins and stops the loop; otherwise any unknown child makes the result
        // unknown. Example: [true, null, false] gives false, while [true, null] gives null.
        if (this.operator == Operator.AND) {
            Boolean allMatch = true;
            for (PendingItem item : list) {
                Boolean subEval = item == null ? null : item.evaluate(syncOutcome);
                if (subEval == null) {
                    allMatch = null;
                } else if (!subEval) {
                    allMatch = false;
                    break;
                }
            }
            return allMatch;
        } else if (this.operator == Operator.OR) {
            Boolean anyMatch = false;
            for (PendingItem item : list) {
                Boolean subEval = item == null ? null : item.evaluate(syncOutcome);
                if (subEval == null) {
                    anyMatch = null;
                } else if (subEval) {
                    anyMatch = true;
                    break;
                }
            }
            return anyMatch;
        } else if (this.operator == Operator.NOT) {
            int count = list.size();
            if (count == 1) {
                PendingItem item = list.get(0);
                if (item == null) {
                    return null;
                }
                Boolean subResult = item.evaluate(syncOutcome);
                if (subResult == null) {
                    return null;
                }
                return !subResult;
            } else {
                Logger2.errorLogged(logTag, strings[14]);
                return null;
            }
        } else if (this.operator == Operator.IS_UNKNOWN || this.operator == Operator.IS_KNOWN) {
            int count = list.size();
            if (count != 1) {
                Logger2.errorLogged(logTag, strings[16] + operatorName(this.operator) + strings[13]);
                return null;
            }
            PendingItem item = list.get(0);
            if (item == null) {
                return this.operator == Operator.IS_UNKNOWN;
            }
            Boolean subResult = item.evaluate(syncOutcome);
            if (subResult == null) {
                return this.operator == Operator.IS_UNKNOWN;
            }
            return this.operator != Operator.IS_UNKNOWN;
        } else {
            return null;
        }
    }

    /**
     * Recursive for compound children; checked JSON errors escape unchecked through SneakyThrows.
     */
    @SneakyThrows
    public static PendingItem parse(JSONObject object, Provider provider) {
        String statefulToken = object.optString(strings[50], null);
        Criterion source = statefulToken != null ? new SetMembershipCriterion(statefulToken) : null;

        // Source fields are checked in a fixed order and each one found replaces the previous, so
        // when several are present the query-parameter key, checked last, wins.
        String clientKey = object.optString(strings[59], null);
        if (clientKey != null) {
            source = new StringAttribute(clientKey);
        }

        String clientAttribute = object.optString(strings[51], null);
        if (clientAttribute != null) {
            source = new PropertyCriterion(clientAttribute);
        }

        String controlField = object.optString(strings[52], null);
        if (controlField != null) {
            source = new AttributeCriterion(controlField, provider);
        }

        String keyName = object.optString(strings[55], null);
        if (keyName != null) {
            source = new QueryParamCriterion(keyName);
        }

        // The operator fixes the operand kind; an unrecognized operator gives INVALID and reaches
        // the generic branch at the end.
        Operator operator = parseOperator(object.optString(strings[60]));
        OperandKind type = typeOf(operator);

        Object value = null;
        if (type == OperandKind.COMPOUND) {
            JSONArray subArray = object.optJSONArray(strings[61]);
            if (subArray != null) {
                List<PendingItem> items = new ArrayList<PendingItem>();
                for (int i = 0; i != subArray.length(); i++) {
                    PendingItem item = null;
                    // A child that fails to parse is kept as a null entry instead of failing the
                    // parent, so positions stay aligned and evaluation treats it as unknown.
                    try {
                        item = PendingItem.parse(subArray.getJSONObject(i), provider);
                    } catch (Exception e) {
                        // item remains null
                    }
                    items.add(item);
                }
                // Operand collections are wrapped unmodifiable so evaluation cannot change them.
                value = Collections.unmodifiableList(items);
            }
        } else if (type == OperandKind.LIST) {
            JSONArray subArray = object.optJSONArray(strings[54]);
            if (subArray != null) {
                List<Object> values = new ArrayList<Object>();
                for (int i = 0; i != subArray.length(); i++) {
                    if (subArray.isNull(i)) {
                        values.add(null);
                        continue;
                    }
                    Object o = subArray.get(i);
                    // Only strings and numbers are kept; other JSON types become null entries,
                    // which evaluateContainsList treats as unknown.
                    if (o instanceof String || o instanceof Number) {
                        values.add(subArray.get(i));
                    } else {
                        values.add(null);
                    }
                }
                value = Collections.unmodifiableList(values);
            }
        }
        else if (type == OperandKind.SET && operator == Operator.INTERSECTS) {
            JSONArray subArray = object.optJSONArray(strings[49]);
            if (subArray != null) {
                Set<Object> values = new HashSet<Object>();
                for (int i = 0; i != subArray.length(); i++) {
                    if (subArray.isNull(i)) {
                        values.add(null);
                        continue;
                    }
                    Object o = subArray.get(i);
                    // Numbers are stored as their text, so set membership compares text; JSON 5 is
                    // stored as "5".
                    if (o instanceof String)values.add((String) subArray.get(i));
                    else if (o instanceof Integer || o instanceof Number)values.add(subArray.get(i).toString());
                    else values.add(null);
                }
                value = Collections.unmodifiableSet(values);
            }
        }
        else if (type == OperandKind.MAP && operator == Operator.CONTAINS_MATCHING_MAP) {
            JSONObject mapObj = object.optJSONObject(strings[48]);
            if (mapObj != null) {
                Map<String,Object> objMap = JsonUtils.toObjectMap(mapObj);
                // The map passes through UserIdProvider.filterKeysByType with String.class before
                // it is wrapped.
                value = Collections.unmodifiableMap(UserIdProvider.filterKeysByType(objMap, String.class));
            }
        }
        else if (type == OperandKind.SIMPLE || type == OperandKind.KEY) {
            // Simple and key operands are kept only as a string or number; anything else leaves
            // value null. That usually makes simple evaluation unknown, though a Boolean attribute
            // under IS_TRUE still works, and sends key evaluation to its no-key branch.
            if (!object.isNull(strings[62])) {
                value = object.get(strings[57]);
                if (!(value instanceof String || value instanceof Number)) {
                    value = null;
                }
            }
        }
        else {
            // The raw operand is kept as is; evaluate returns unknown for INVALID items anyway.
            Logger2.infoPlain(logTag, strings[53]);
            value = object.opt(strings[58]);
        }

        // The check runs after the operand is read; a count above one from
        // UserIdProvider.countNonNull rejects the object with a JSONException.
        int sourceCount = UserIdProvider.countNonNull(statefulToken, clientKey, controlField, null);
        if (sourceCount > 1) {
            throw new JSONException(strings[56]);
        }

        return new PendingItem(type, source, operator, value, provider);
    }
}

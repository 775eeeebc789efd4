/*
 * Equality helpers for nested Map and List data, in which numbers are compared by value within a
 * small tolerance rather than by type. deepEquals and mapsEqual both hand every Number pair to
 * numbersEqual, and deepEquals recurses into maps and lists.
 */
package com.apptimize;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NumberUtils {
    /**
     * The tolerance is absolute, not relative: 1 and 1.00005 differ by 0.00005 and compare equal,
     * while 1 and 1.0002 do not.
     */
    private static double TOLERANCE = 0.0001;

    /**
     * Key sets must match exactly before any value is checked, so {a: null} and {} are unequal
     * here even though deepEquals treats them as equal. Values that are not both numbers use
     * equals, and a null on only one side fails.
     */
    public static boolean mapsEqual(Map<String, Object> first, Map<String, Object> second) {
        int n = LazyValue.counter;
        if (!first.keySet().equals(second.keySet())) {
            return false;
        }
        for (String string : first.keySet()) {
            Object o = first.get(string);
            Object o2 = second.get(string);
            if (o == null || o2 == null) {
                if (o != o2) {
                    return false;
                }
                continue;
            }
            if (o instanceof Number && o2 instanceof Number) {
                if (!NumberUtils.numbersEqual((Number) o, (Number) o2)) {
                    return false;
                }
            } else if (!o.equals(o2)) {
                return false;
            }
            if (n != 0) {
                break;
            }
        }
        return true;
    }

    public static boolean equalsNullSafe(Object object, Object object2) {
        return object == object2 || object != null && object.equals(object2);
    }

    /**
     * Map comparison walks the union of both key sets and reads absent keys as null, so {a: null}
     * equals {} because deepEquals(null, null) hits the identity check. Numbers of different boxed
     * types, such as Integer 1 and Double 1.0, compare equal.
     */
    public static boolean deepEquals(Object object, Object object2) {
        int n = LazyValue.counter;
        if (object == object2) {
            return true;
        }
        if (object != null && object2 != null) {
            if (object instanceof Number && object2 instanceof Number) {
                return NumberUtils.numbersEqual((Number) object, (Number) object2);
            }
            if (object instanceof Map && object2 instanceof Map) {
                Map map = (Map) object;
                Map map2 = (Map) object2;
                HashSet hashSet = new HashSet();
                hashSet.addAll(map.keySet());
                hashSet.addAll(map2.keySet());
                for (Object object3 : hashSet) {
                    if (!NumberUtils.deepEquals(map.get(object3), map2.get(object3))) {
                        return false;
                    }
                    if (n != 0) {
                        break;
                    }
                }
                return true;
            }
            if (object instanceof List && object2 instanceof List) {
                List list = (List) object;
                List list2 = (List) object2;
                if (list.size() != list2.size()) {
                    return false;
                }
                int i = 0;
                while (i < list.size()) {
                    if (!NumberUtils.deepEquals(list.get(i), list2.get(i))) {
                        return false;
                    }
                    i++;
                    if (n != 0) {
                        break;
                    }
                }
                return true;
            }
            return object.equals(object2);
        }
        return false;
    }

    /**
     * Both sides go through doubleValue, so long values beyond 2^53 can collapse to the same
     * double and compare equal. NaN never matches NaN here, because the difference is NaN.
     */
    public static boolean numbersEqual(Number number, Number number2) {
        return Math.abs(number.doubleValue() - number2.doubleValue()) < TOLERANCE;
    }
}

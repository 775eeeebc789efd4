/*
 * Lets a StateListDrawable take part in style layering by reading its per-state data through
 * reflection. A static initializer decodes four message strings and looks up three
 * StateListDrawable methods by name. Each accessor first checks that all three lookups succeeded,
 * then invokes one of them on the wrapped instance, turning reflective failures into
 * ReflectionException. createDrawable rebuilds a StateListDrawable from this instance's states via
 * buildDrawable. It then appends, for each state set this attribute lists, the drawable that
 * another ReflectiveStateDrawable holds for an identical state set. bindResources passes a
 * ResourceProvider to the child drawables obtained from getDrawables.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Style attribute wrapping a {@link android.graphics.drawable.StateListDrawable}.
 * Reflection is used to read the state sets and child drawables of the wrapped instance.
 */
public class ReflectiveStateDrawable extends StyleAttribute {

    /**
     * Decoded message table, filled in slot order 0 to 3 by the static initializer: slots 0 and 1
     * prefix the two ExperimentException messages in createDrawable, slot 2 is the type name and
     * slot 3 is logged when binding fails.
     */
    private static final String[] strings;
    private static final String TAG;
    /**
     * The three reflective handles stay null when their lookup fails, and reflectionAvailable
     * reports false unless all three are set, so no accessor invokes a null Method.
     */
    private static Method getStateSetMethod;
    private static Method getStateCountMethod;
    private static Method getStateDrawableMethod;

    // Decodes the obfuscated string table, then looks up the hidden StateListDrawable methods.
    static {
        // The decoder loop below writes one slot per finished literal, and j selects the slot: -1
        // fills slot 0, then 0, 1 and 2 fill slots 1, 2 and 3, and case 2 leaves the loop.
        strings = new String[4];
        int i = 0;

        String s = "";
        int j = -1;
        int k;
        int l;
    label_192:
        while (true) {
            // Each literal is decoded in place in a char array; k is its length and l is the next
            // position to process.
            char[] ach = s.toCharArray();
            k = ach.length;
            l = 0;
            boolean bt0 = (k <= 1);
            do {
                if (bt0) {
                    int i1 = l;
                    do {
                        char c = ach[l];
                        // Position p of the literal is XORed with one of five constants chosen by
                        // p % 5, so position 7, for example, uses the case-2 constant; the inner
                        // loop handles one position and then hands back to the outer loop.
                        switch (i1 % 5) {
                            case 0:
                                c ^= 0x13;
                                break;

                            case 1:
                                c ^= 0x28;
                                break;

                            case 2:
                                c ^= 0x40;
                                break;

                            case 3:
                                c ^= 0x71;
                                break;

                            default:
                                c ^= 0x77;
                                break;
                        }
                        ach[l] = c;
                        i1++;
                        if (k != 0) {
                            break;
                        }
                        l = k;
                    } while (true);
                    l = i1;
                    bt0 = false;
                    continue;
                }
                // Once l reaches the length, every position has been processed and the decoded
                // text is interned and stored.
                if (k <= l) {
                    String s1 = new String(ach).intern();


                    switch (j) {

                        case 0:

                            ReflectiveStateDrawable.strings[i] = s1;
                            s = "";
                            j = 1;
                            i = 2;
                            break;

                        case 1:
                            ReflectiveStateDrawable.strings[i] = s1;
                            s = "";
                            j = 2;
                            i = 3;
                            break;

                        case 2:
                            ReflectiveStateDrawable.strings[i] = s1;

                            break label_192;

                        default:
                            ReflectiveStateDrawable.strings[i] = s1;
                            s = "";
                            j = 0;
                            i = 1;
                            break;

                    }
                    break;
                }
                bt0 = true;
            } while (true);
        }
        // Tag for Logger.error calls in bindResources.
        TAG = ReflectiveStateDrawable.class.getSimpleName();
        String s2 = "";
        j = -1;
    label_360:
        while (true) {
            // Same position-keyed decoding as above, but each decoded literal is a method name
            // passed to StateListDrawable.getMethod rather than stored.
            char[] ach0 = s2.toCharArray();
            k = ach0.length;
            l = 0;
            boolean bt0 = (k <= 1);
            do {
                if (bt0) {
                    int j1 = l;
                    do {
                        char c = ach0[l];
                        switch (j1 % 5) {
                            case 0:
                                c ^= 0x13;
                                break;

                            case 1:
                                c ^= 0x28;
                                break;

                            case 2:
                                c ^= 0x40;
                                break;

                            case 3:
                                c ^= 0x71;
                                break;

                            default:
                                c ^= 0x77;
                                break;
                        }
                        ach0[l] = c;
                        j1++;
                        if (k != 0) {
                            break;
                        }
                        l = k;
                    } while (true);
                    l = j1;
                    bt0 = false;
                    continue;
                }
                if (k <= l) {
                    String s3 = new String(ach0).intern();
                    try {
                        switch (j) {
                            case 0:
                                // Second lookup (j == 0): takes one int index and is invoked by
                                // getStateSet.
                                ReflectiveStateDrawable.getStateSetMethod = StateListDrawable.class.getMethod(s3, int.class);
                                s2 = "";
                                j = 1;
                                break;

                            case 1:
                                // Third and last lookup (j == 1): takes one int index and is
                                // invoked by getStateDrawable; leaving the loop here ends the
                                // initializer.
                                ReflectiveStateDrawable.getStateDrawableMethod = StateListDrawable.class.getMethod(s3, int.class);
                                break label_360;

                            default:
                                // First lookup (j starts at -1): takes no arguments and is invoked
                                // by getStateCount.
                                ReflectiveStateDrawable.getStateCountMethod = StateListDrawable.class.getMethod(s3);
                                s2 = "";
                                j = 0;
                                break;
                        }
                    } catch (NoSuchMethodException e) {
                        // A missing method stops all remaining lookups, so later handles stay null
                        // and reflectionAvailable returns false from then on.
                        break label_360;
                    }
                    break;
                }
                bt0 = true;
            } while (true);

        }
    }

    /**
     * The wrapped StateListDrawable that every reflective call is invoked on.
     */
    private StateListDrawable drawable;
    /**
     * State sets this attribute replaces when layered with another ReflectiveStateDrawable.
     */
    private List<int[]> stateSets;

    public ReflectiveStateDrawable(InsetPadding insetPadding,
                                   StateListDrawable drawable, List<int[]> stateSets) {
        super(insetPadding);
        this.drawable = drawable;
        // The caller's list is copied and made read-only, so later changes to that list do not
        // reach this instance.
        this.stateSets = Collections.unmodifiableList(new ArrayList<int[]>(stateSets));
    }

    /**
     * True only when all three reflective handles were found by the static initializer.
     */
    private static boolean reflectionAvailable() {
        try {
            if (getStateCountMethod != null) {
                boolean res = (getStateSetMethod != null && getStateDrawableMethod != null);
                return res;
            }
        } catch (ReflectionUnavailableException ex) {
            throw ex;
        }
        return false;
    }

    @Override
    public void bindResources(ResourceProvider provider) {
        int count = instanceCount;
        try {
            // Each child drawable gets its own wrapper from DrawableWrappers, and that wrapper
            // receives the provider.
            for (Drawable wrapped : getDrawables()) {
                DrawableWrappers.wrap(wrapped).bindResources(provider);
                if (count != 0) {
                    break;
                }
            }
        } catch (ReflectionException e) {
            Logger.error(TAG, strings[3]);
        }
    }

    @Override
    public Drawable createDrawable(StyleAttribute newStyle) {
        int count = instanceCount;
        // With no state sets to override, the wrapped drawable is returned unchanged and newStyle
        // is neither checked nor used.
        if (stateSets.isEmpty()) return drawable;
        // Any other StyleAttribute type cannot supply per-state drawables, so the prefix from slot
        // 0 plus the offending style is thrown.
        if (!(newStyle instanceof ReflectiveStateDrawable)) {
            throw new ExperimentException(ReflectiveStateDrawable.strings[0] + newStyle);
        }
        ReflectiveStateDrawable newLayer = (ReflectiveStateDrawable) newStyle;
        // rv starts as a copy of this instance's states and drawables; matches from the new layer
        // are appended after them.
        StateListDrawable rv = buildDrawable();
        for (int[] testState : stateSets) {
            boolean stateFound = false;
            int index = 0;
            // Copy the first matching state of the new layer into the result.
            while (index < newLayer.getStateCount()) {
                int[] set = newLayer.getStateSet(index);
                // Matching is exact and order-sensitive, so {pressed, focused} does not match
                // {focused, pressed}, and a subset does not match either.
                if (Arrays.equals(set, testState)) {
                    rv.addState(testState, newLayer.getStateDrawable(index));
                    stateFound = true;
                    if (count == 0) {
                        break;
                    }
                }
                index++;
                if (count != 0) {
                    break;
                }
            }

            // Every listed state set must exist in the new layer; otherwise the slot 1 prefix plus
            // the state array text is thrown, for example the prefix followed by "[16842919]".
            if (!stateFound) {
                throw new ExperimentException(ReflectiveStateDrawable.strings[1] + Arrays.toString(testState));
            }
            if (count != 0) {
                return rv;
            }
        }
        return rv;
    }

    /**
     * The number of (ordered) state combinations in this drawable.
     */
    public int getStateCount() {
        try {
            if (!reflectionAvailable()) throw new ReflectionUnavailableException();
            // The reflective result is boxed, so it is cast to Integer and unboxed into the int
            // return value.
            return (Integer) getStateCountMethod.invoke(drawable);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * The drawables which make up this drawable.
     */
    public List<Drawable> getDrawables() {
        // Returns a new list of child drawables in state index order, one entry per state index
        // read through getStateDrawable.
        int count = instanceCount;
        if (!reflectionAvailable()) throw new ReflectionUnavailableException();
        List<Drawable> drawables = new ArrayList<Drawable>();
        int stateCount = this.getStateCount();
        int index = 0;
        while (index < stateCount) {
            drawables.add(this.getStateDrawable(index));
            index++;
            if (count != 0) {
                NamedRunnable.flag = !NamedRunnable.flag;
                break;
            }
        }
        return drawables;
    }

    @Override
    public String getTypeName() {
        return ReflectiveStateDrawable.strings[2];
    }

    /**
     * Returns the state set at index i, expected in the range 0 to getStateCount() - 1; failures
     * surface as ReflectionException or ReflectionUnavailableException.
     */
    public int[] getStateSet(int i) {
        try {
            if (!reflectionAvailable()) throw new ReflectionUnavailableException();
            return (int[]) getStateSetMethod.invoke(drawable, i);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Produces a fresh StateListDrawable holding this instance's state sets and drawables in their
     * existing index order; getStateCount is re-invoked on each pass of the loop.
     */
    private StateListDrawable buildDrawable() {
        int count = instanceCount;
        StateListDrawable d = new StateListDrawable();
        int index = 0;
        while (index < getStateCount()) {
            d.addState(getStateSet(index), getStateDrawable(index));
            index++;
            if (count != 0) {
                break;
            }
        }
        return d;
    }

    /**
     * Returns the child drawable for state index i, using the same checks and exception wrapping
     * as getStateSet.
     */
    public Drawable getStateDrawable(int i) {
        try {
            if (!reflectionAvailable()) throw new ReflectionUnavailableException();
            return (Drawable) getStateDrawableMethod.invoke(drawable, i);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }
}

/*
 * Visits config nodes and gathers the keys that their conditions yield for one fixed EvalContext
 * into a single growing set. Only PendingItems and EventRule nodes are read: a PendingItems node
 * gives both its sent and pending event lists, and an EventRule gives its conditions. The set is
 * never cleared, so one collector accumulates keys across every node it visits, and getCollected
 * hands out that same set.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collect all keys from this type
 */
class ItemCollector extends ResultVisitor {
    private final EvalContext source;
    private final Set<String> collected = new HashSet<String>();

    public ItemCollector(EvalContext s) {
        source = s;
    }

    /**
     * Returns the live field, not a copy, so the caller also sees keys added by later visits.
     */
    static Set getCollected(ItemCollector c) {
        return c.collected;
    }

    @Override
    public boolean matches(ConfigNode c) {
        // Read once per call; when nonzero, each list contributes only its first condition's keys.
        final int stopEarly = IterationFlags.stopEarly;

        // Any other node type adds nothing and reports false.
        if (!((c instanceof PendingItems) || (c instanceof EventRule))) {
            return false;
        }

        try {
            List<Condition> ds;
            if (c instanceof PendingItems) {
                ds = ((PendingItems) c).getSentEvents();
            } else {
                ds = ((EventRule) c).getConditions();
            }

            for (Condition d : ds) {
                collected.addAll(d.collectKeysFor(source));

                if (stopEarly != 0) {
                    break;
                }
            }

            if (c instanceof PendingItems) {
                ds = ((PendingItems) c).getPendingEvents();

                for (Condition d : ds) {
                    collected.addAll(d.collectKeysFor(source));

                    if (stopEarly != 0) {
                        break;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // A failing condition is logged and ends the visit with true, and keys already added
            // from earlier conditions stay in the set.
            Logger.warningPlain(SyncManager.tag,
                    strings[2], e);
            return true;
        } catch (MalformedURLException e) {
            Logger.warningPlain(SyncManager.tag,
                    strings[0], e);
            return true;
        } catch (ApptimizeException2 e) {
            Logger.warningPlain(SyncManager.tag,
                    strings[1], e);
            return true;
        }

        // Normal completion reports false, including when the lists were empty.
        return false;
    }


    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];

        // Every entry goes through the same loop, so each character is XORed with the mask its
        // index modulo 5 selects; for example index 3 uses 111.
        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int mask;
            int len = chars.length;

            int i = 0;
            if (len <= 1 || len > i) {
                do {
                    char c = chars[i];
                    if (i % 5 == 0) {
                        mask = 1;
                    } else if (i % 5 == 1) {
                        mask = 89;
                    } else if (i % 5 == 2) {
                        mask = 76;
                    } else if (i % 5 == 3) {
                        mask = 111;
                    } else {
                        mask = 122;
                    }

                    chars[i] = (char) (c ^ mask);

                    i++;
                    if (0 == len) {
                        i = len;
                    }
                } while (len > i);
            }

            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
    }
}

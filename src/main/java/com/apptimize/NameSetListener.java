/*
 * Callback for a change to one key or to a set of keys under a prefix.
 */
package com.apptimize;

import java.util.Set;

interface NameSetListener {
    void onKeyChanged(String key);
    void onKeysChanged(String prefix, Set<String> keys);
}

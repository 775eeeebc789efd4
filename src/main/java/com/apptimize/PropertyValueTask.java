/*
 * Resolves one bound property against a view and stores the result in the owning node's overrides
 * map under that property key. Resolution failures are logged as warnings with the property's
 * description appended, and the map is not touched.
 */
package com.apptimize;

import android.view.View;

import org.json.JSONException;

class PropertyValueTask extends NamedRunnable {
    private static final String[] messages = { decode(""), decode("") };
    final com.apptimize.ViewNode owner;
    final com.apptimize.BindingKey property;
    final View view;

    PropertyValueTask(com.apptimize.ViewNode owner, com.apptimize.BindingKey property, View view) {
        this.owner = owner;
        this.property = property;
        this.view = view;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        try {
            // resolve runs before put, so when it throws, put is never called and any value
            // already stored for the key stays.
            this.owner.overrides.put(this.property, this.property.resolve(this.view));
        }
        catch(JSONException e) {
            // JSON and experiment failures use different message prefixes but the same tag, and
            // both pass the exception to the logger.
            Logger.warningThrown(ViewNode.TAG, PropertyValueTask.messages[1] + this.property.describe(), e);
        }
        catch(ExperimentException e) {
            Logger.warningThrown(ViewNode.TAG, PropertyValueTask.messages[0] + this.property.describe(), e);
        }
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int slot = index % 5;
            int key = slot == 0 ? 117 : slot == 1 ? 23 : slot == 2 ? 46 : slot == 3 ? 50 : 122;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
}

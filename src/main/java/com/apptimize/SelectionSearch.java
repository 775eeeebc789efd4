/*
 * Tracks one selected id for a binding type against a RuleMatcher. begin creates a search and runs
 * it from index 0. Once the index reaches the end of the types list, the id reached is logged with
 * its records and becomes the selection; before that, the state's insertAt handles the position.
 * select accepts an id that equals the current one or that the state accepts, and stores it when
 * accepted.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

class SelectionSearch {
    private RuleMatcher state;

    private int selectedIndex;

    private ViewAttribute source;

    private List<SyncRecord> selection;

    public SelectionSearch(ViewAttribute types) {
        source = types;
        selection = new ArrayList<>();
        state = RuleMatcher.empty();
    }

    public void search(List<ViewAttribute> types, List<SyncRecord> selection, int idx, int next) {
        if(idx == types.size()){
            logSelection(selection, next);
            selectedIndex = next;
            if(RuleMatcher.DEBUG == 0) {
                return;
            }
        }

        state.insertAt(types, selection, idx, next);
    }

    public static SelectionSearch begin(List<ViewAttribute> types, List<SyncRecord> selection,
            ViewAttribute bindingType, int defaultId) {
        SelectionSearch scanner = new SelectionSearch(bindingType);
        scanner.search(types, selection, 0, defaultId);
        return scanner;
    }

    public boolean select(int id) {
        int debug = RuleMatcher.DEBUG;
        boolean unchanged;
        // Choosing a different id discards the collected records, while repeating the current id
        // keeps them and always counts as accepted.
        keepSelection: {
            if (id == selectedIndex) {
                if (debug == 0) {
                    unchanged = true;
                    break keepSelection;
                }
                NamedRunnable.toggled ^= true;
                unchanged = true;
            } else {
                unchanged = false;
            }
            if (!selection.isEmpty()) {
                selection = new ArrayList<>();
            }
        }

        boolean selected = state.accepts(id) || unchanged;
        if(selected){
            selectedIndex = id;
        }

        return selected;
    }

    private void logSelection(List<SyncRecord> selection, int next) {
        int debug = RuleMatcher.DEBUG;
        DebugLogger.logValueWithStack(logTexts[0], Integer.valueOf(next));
        for(SyncRecord rec : selection) {
            DebugLogger.logValueWithStack(logTexts[1], rec.getRemoteId());
            if(debug != 0) break;
        }
        // selectedIndex still holds the previous id here because search sets it only after this
        // call; e.g. previous 2 and next 5 replaces the stored records, while next 2 appends to
        // them.
        if(selectedIndex < next){
            this.selection = new ArrayList<>(selection);
            if(debug == 0) {
                return;
            }
        }
        this.selection.addAll(selection);
    }

    private static final String[] logTexts;
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        logTexts = decoded;
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 84 : k == 1 ? 89 : k == 2 ? 50 : k == 3 ? 113 : 57));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}

/*
 * Event payload built from a limit, a set of ids and a list of long triples. All three are written
 * into the event JSON, and items carrying a -1 marker are left out.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemsEventData extends Constants {

    private static final String itemsKey = "";
    private final int limit;
    private final Set<Long> ids;
    private final List<LongTriple> items;

    protected ItemsEventData(ItemsBuilder<?> builder) {
        super(builder);
        limit = builder.limit;
        // Ids are copied into a set, so duplicates collapse. Items keep the builder's order and
        // duplicates in a fresh list.
        ids = Collections.unmodifiableSet(new HashSet<Long>(builder.ids));
        items = new ArrayList<>(builder.items);
    }

    @Override
    protected void fillSpecificJson(JSONObject json) throws JSONException {
        json.put("", limit);
        json.put("", new JSONArray(ids));
        JSONArray jsonItems = new JSONArray();
        // Items whose first or second value is -1 are skipped. For example, (1,2,x) and (-1,5,y)
        // write only the first.
        for (LongTriple item : items) {
            if (item.getFirstValue() != -1L && item.getSecondValue() != -1L) {
                jsonItems.put(item.toJson());
            }
        }
        // The items key is left out entirely when no item survives the filter, rather than written
        // as an empty array.
        if (jsonItems.length() > 0) {
            json.put(itemsKey, jsonItems);
        }
    }

    public static ItemsBuilder<?> createBuilder() {
        return new DefaultItemsBuilder(EventSource.ITEMS);
    }
}

/*
 * Holds one page of results: a token, a total count and the items.
 */
package com.welviro.api.type;

import java.util.ArrayList;
import java.util.List;

public class PagedResponse<T> {

    public final String token;

    public final int total;

    public final ArrayList<T> data;

    public PagedResponse(String token, int total, List<T> data) {
        this.token = token;
        this.total = total;
        // The items are copied into a new list, so later changes to the caller's list do not
        // affect this page.
        this.data = new ArrayList<>();
        this.data.addAll(data);
    }
}

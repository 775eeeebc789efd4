/*
 * Registers one text attribute for SearchView, using StringCharSequenceConverter, with arguments
 * made of the SearchView class, a CharSequence parameter type and a name.
 */
package com.apptimize;

import android.widget.SearchView;

public class SearchViewBinder {
    private static final String[] strings = {"",
        ""
    };

    public static void register(AttributeRegistry registry) {
        registry.add(AttributeFactory.create(strings[0],
                AttributeKind.TEXT,
                new StringCharSequenceConverter(),
                ArgumentList.of(SearchView.class, CharSequence.class, strings[1])));
    }
}

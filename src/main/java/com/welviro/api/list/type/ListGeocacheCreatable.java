/*
 * Request body naming one geocache, by reference code, to add to a list.
 */
package com.welviro.api.list.type;

public class ListGeocacheCreatable {
    final String referenceCode;

    public ListGeocacheCreatable(final String referenceCode){
        this.referenceCode = referenceCode;
    }
}

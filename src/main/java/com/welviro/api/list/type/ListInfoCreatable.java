/*
 * Request body for creating a list, carrying its type, name, description and visibility flags.
 */
package com.welviro.api.list.type;

public class ListInfoCreatable {
    public final ListInfoType type;
    public final String name;
    public final String description;
    public final boolean isPublic;
    public final boolean isShared;

    public ListInfoCreatable(final ListInfoType type,
                             final String name,
                             final String description,
                             final boolean isPublic,
                             final boolean isShared) {
        this.type = type;
        this.name = name;
        this.description = description;
        this.isPublic = isPublic;
        this.isShared = isShared;
    }

    public ListInfoCreatable(final ListInfoType type,
                             final String name) {
        // Shorthand that sends no description and marks the list neither public nor shared.
        this(type, name, null, false, false);
    }
}

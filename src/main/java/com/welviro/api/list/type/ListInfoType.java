/*
 * Wraps an integer list type id; ids 1 and 2 have display names, and the negative ids match the
 * ListInfo placeholder lists.
 */
package com.welviro.api.list.type;

public class ListInfoType {
    public static final int TYPE_MAP_SEARCH = -1;
    public static final int TYPE_MAP_FLOATING = -2;
    public static final int TYPE_PQ = 1;
    public static final int TYPE_BM = 2;
    public static final int TYPE_MAPPED_LIST = -3;

    public final int id;
    public ListInfoType(final int id) {
        this.id = id;
    }

    /**
     * Any id other than 1 or 2, including every negative one, gives "Other"; a null argument
     * throws NullPointerException.
     */
    public static String getTypeName(final ListInfoType listType) {
        switch (listType.id) {
            case TYPE_PQ:
                return "Pocket Query";
            case TYPE_BM:
                return "Bookmark";
            default:
                return "Other";
        }
    }
}

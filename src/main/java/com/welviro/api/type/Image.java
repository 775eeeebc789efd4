/*
 * Immutable value for one image's metadata: numeric id and order id, name, description, GUID, URL,
 * and the reference codes of its parent and owner. Each value is set once in the constructor and
 * read back through its own getter, with no setters or derived values.
 */
package com.welviro.api.type;

public final class Image {
    private final int id;
    private final String name;
    private final String description;
    private final String guid;
    private final String url;
    private final String parentReferenceCode;
    private final int orderId;
    private final String ownerReferenceCode;

    /**
     * Stores every argument as given, with no validation. The String fields hold null if callers
     * pass null.
     */
    public Image(int id, String name, String description, String guid, String url, String parentReferenceCode, int orderId, String ownerReferenceCode) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.guid = guid;
        this.url = url;
        this.parentReferenceCode = parentReferenceCode;
        this.orderId = orderId;
        this.ownerReferenceCode = ownerReferenceCode;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOrderId() {
        return this.orderId;
    }

    public final String getOwnerReferenceCode() {
        return this.ownerReferenceCode;
    }

    public final String getParentReferenceCode() {
        return this.parentReferenceCode;
    }

    public final String getUrl() {
        return this.url;
    }
}

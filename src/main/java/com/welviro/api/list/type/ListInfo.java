/*
 * Describes one geocache list as returned by the server, plus two transient fields for local
 * download state. The DownloadStatus enum maps stored integers to states and answers which actions
 * each state allows. The three static constants are placeholder lists whose reference codes and
 * type ids match the negative ListInfoType constants.
 */
package com.welviro.api.list.type;

import java.util.Date;

public class ListInfo {
    public static final int MAX_LIST_SIZE = 1000;
    /**
     * Reference code "-1" and type -1 match ListInfoType.TYPE_MAP_SEARCH, and status 0 gives
     * NOT_DOWNLOADED; the next two constants follow the same pattern with -2 and -3.
     */
    public static final ListInfo LIST_INFO_MAP_SEARCH = new ListInfo(String.valueOf(-1), null, null, -1, 0, null, 0, false, 0);
    public static final ListInfo LIST_INFO_MAP_FLOATING = new ListInfo(String.valueOf(-2), null, null, -2, 0, null, 0, false, 0);
    public static final ListInfo LIST_INFO_MAPPED_LIST = new ListInfo(String.valueOf(-3), null, null, -3, 0, null, 0, false, 0);

    public final String name;
    public final String description;
    /**
     * Transient, so serializers that honor the keyword neither write nor read this field; only the
     * constructors set it.
     */
    public final transient long lastDownload;
    public final String referenceCode;
    public final ListInfoType type;
    public final boolean isPublic;
    public final Date lastUpdateUtc;
    public final int count;
    public final transient DownloadStatus status;

    public ListInfo() {
        name = null;
        referenceCode = null;
        count = 0;
        type = null;
        description = null;
        lastUpdateUtc = null;
        isPublic = false;
        lastDownload = 0;
        status = DownloadStatus.NOT_DOWNLOADED;
    }

    /**
     * Should not be used.  Should use the other constructor.
     */
    @Deprecated
    public ListInfo(final String referenceCode, final String name) {
        this.name = name;
        this.referenceCode = referenceCode;
        count = 0;
        type = null;
        description = null;
        lastUpdateUtc = null;
        isPublic = false;
        lastDownload = 0;
        status = DownloadStatus.NOT_DOWNLOADED;
    }

    public ListInfo(final String referenceCode, final String name, final String description, final int type, final int count, final Date lastUpdateUtc, final long lastDownload, final boolean isPublic, final int status) {
        this.referenceCode = referenceCode;
        this.name = name;
        this.description = description;
        // The raw id is wrapped here, so type is never null on this path, unlike with the other
        // two constructors.
        this.type = new ListInfoType(type);
        this.count = count;
        this.lastUpdateUtc = lastUpdateUtc;
        this.isPublic = isPublic;
        this.lastDownload = lastDownload;
        // Any int without a matching status, such as 7, falls back to NOT_DOWNLOADED.
        this.status = DownloadStatus.fromIndex(status);
    }

    public enum DownloadStatus {
        /**
         * index is a stored code, not the ordinal: INCOMPLETE is -1, and QUEUED is 3 even though
         * it is declared last.
         */
        NOT_DOWNLOADED(0), DOWNLOADING(1), OFFLINE(2), INCOMPLETE(-1), QUEUED(3);

        public final int index;
        private DownloadStatus(int index) {
            this.index = index;
        }

        public static DownloadStatus fromIndex(int i) {
            for (final DownloadStatus downloadStatus : values()) {
                if (downloadStatus.index == i) {
                    return downloadStatus;
                }
            }
            return NOT_DOWNLOADED;
        }

        /**
         * True only for bookmark lists that are neither downloading nor queued; info.type must be
         * non-null, which the two shorter constructors do not ensure.
         */
        public boolean canDelete(final ListInfo info) {
            return this != DOWNLOADING && this != QUEUED && info.type.id == ListInfoType.TYPE_BM;
        }

        public boolean canDownload() {
            // True for NOT_DOWNLOADED and INCOMPLETE only.
            return this != DOWNLOADING && this != OFFLINE && this != QUEUED;
        }

        public boolean canRemoveOfflineData() {
            return (this == OFFLINE || this == INCOMPLETE) ;
        }

        public boolean canStop() {
            return this == DOWNLOADING || this == QUEUED;
        }

        public boolean canRefresh() {
            return this == OFFLINE;
        }
    }
}

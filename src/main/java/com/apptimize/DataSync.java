/*
 * Keeps per-experiment session entries in a LongKeyedStore and reports each change, with an
 * Adler-32 checksum of the store, through a MethodInvoker bound to the provider's store. The
 * constructor wires an AttributeSyncer with a device section, binds two of its own methods under
 * tags, then loads attributes. Writers such as storeSessionNow and applyUpdate run under the
 * object's lock, record an event only when the store actually changed, and send the checksum taken
 * after that change.
 */
package com.apptimize;

import java.util.Map;
import java.util.Set;
import java.util.zip.Adler32;

/**
 * Tracks session entries and reports their changes through a MethodInvoker.
 */
public class DataSync implements SyncTarget {
    LongKeyedStore sessionStore = new LongKeyedStore();
    private Provider source;
    private AttributeSyncer scheduler;
    private MethodInvoker eventInvoker;

    public DataSync(Database storageHelper, Provider syncHost) {
        this.source = syncHost;
        this.scheduler = new AttributeSyncer(this, storageHelper, syncHost);
        this.scheduler.registerAttribute(AttributeSyncer.jsonObjectKey, new DeviceSection(this));
        // Reflective lookup can throw NoSuchMethodException; it is logged and construction
        // continues on to refresh.
        try {
            this.eventInvoker = new BindingBuilder(this)
                    .addMethod(__localized[2], DataSync.class.getDeclaredMethod("", Set.class, long.class))
                    .addMethod(__localized[1], DataSync.class.getDeclaredMethod("", long.class, long.class, long.class))
                    .bindTo(syncHost.getStore());
        } catch (NoSuchMethodException e) {
            Logger.errorPlain(logTag, __localized[3], e);
        }
        refresh();
    }

    /**
     * Adds an override only when none exists for the id; a duplicate id returns false and records
     * nothing, while a new one records the three values with the post-change checksum.
     */
    private synchronized boolean storeSession(long instant, long timestamp, long source) {
        boolean didSave = sessionStore.addOverrideIfAbsent(instant, timestamp, source);
        if (didSave) {
            eventInvoker.recordEvent(__localized[4], computeChecksum(), instant, timestamp, source);
        }
        return didSave;
    }

    @Override
    public void syncState() {
        source.getStore().flush();
        eventInvoker.sendTime(computeChecksum());
    }

    @Override
    public synchronized long computeChecksum() {
        Adler32 cksum = new Adler32();
        CryptoUtil.updateChecksum(cksum, CryptoUtil.checksumMap(sessionStore.getBaseMap()));
        CryptoUtil.updateChecksum(cksum, CryptoUtil.checksumMap(sessionStore.getOverrideMap()));
        return cksum.getValue();
    }

    @Override
    public synchronized void refresh() {
        scheduler.loadAttributes();
    }

    @Override
    public void shutdown() {
        this.source.getStore().flush();
        this.scheduler.scheduleDefaultSync();
    }

    /**
     * A null update becomes a null id set passed to storeSessionIds, stamped with the monitor's
     * current time.
     */
    protected synchronized void applyUpdate(ExperimentState metaUpdate) {
        Set<Long> updateIds = null;
        if (metaUpdate != null) {
            updateIds = metaUpdate.getEnrolledIds();
        }
        storeSessionIds(updateIds, source.getMonitor().getTime());
    }

    /**
     * Checks the override map only, while getSessions returns the base map.
     */
    protected synchronized boolean hasSession(long exptId) {
        return this.sessionStore.hasOverride(exptId);
    }

    protected synchronized Map<Long, Long> getSessions() {
        return this.sessionStore.getBaseMap();
    }

    protected synchronized boolean storeSessionNow(long exptId, long source) {
        return this.storeSession(exptId, this.source.getMonitor().getTime(), source);
    }

    /**
     * resetIds reports whether anything changed; an unchanged reset sends no event.
     */
    private synchronized void storeSessionIds(Set<Long> ids, long createdTime) {
        boolean changed = sessionStore.resetIds(ids, createdTime);
        if (changed) {
            eventInvoker.recordEvent(__localized[0], computeChecksum(), ids, createdTime);
        }
    }

    static final String logTag;

    private static final String[] __localized;

    static {
        String[] decoded = new String[5];
        int state = -1;
        String encoded = "";
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        int key = mod == 0 ? 82 : mod == 1 ? 70 : mod == 2 ? 95 : mod == 3 ? 115 : 49;
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    decoding = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    decoded[slot] = value;
                    switch (state) {
                        case 0:
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            slot = 4;
                            encoded = "";
                            state = 3;
                            break;
                        case 3:
                            __localized = decoded;
                            logTag = DataSync.class.getSimpleName();
                            break outer;
                        default:
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decoding = true;
            }
        }
    }
}

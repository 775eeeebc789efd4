/*
 * Resolves image URIs from configuration entry groups and fetches them as one batch, keeping the
 * decoded images in memory as drawables. resolveUris feeds each entry whose key is an allowed
 * scheme to a converter that adds URIs to a shared collector. fetchAll starts a new generation and
 * sends each uncached URI to the listener or to the bitmap loader by its scheme. Results come back
 * through handleResponse or deliverBitmap, both ending in cacheBitmap and onBatchDone. onBatchDone
 * queues the batch task once pendingUris is empty and the completion belongs to the current
 * generation.
 */
package com.apptimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageSpec implements ResultListener, SyncTarget {
    private static final String[] messages;
    static final String tag;
    private static final Set<String> allowedSchemes;
    private final ActivityRunner dispatcher;
    private final Context context;
    /**
     * Strong map from URI to loaded drawable. A URI counts as cached only when it has an entry
     * here.
     */
    Map<URI, Drawable> drawables;
    Map<Drawable, URI> uriByDrawable;
    /**
     * URIs of the current batch still awaiting a bitmap. The batch completes when this set is
     * empty.
     */
    private Set<URI> pendingUris;
    /**
     * Generation in which each listener-fetched URI was requested. Entries are never removed, so a
     * late response carries its old generation.
     */
    private Map<URI, Integer> requestIds;
    final ContextUtils bitmapLoader;
    final Session2 config;
    final DiskCache diskCache;
    /**
     * Incremented by each fetchAll. Completions tagged with an older value are ignored by
     * onBatchDone.
     */
    private int generation;
    ScreenshotCapture listener;
    MethodInvoker networkLoader;
    Map<Integer, List<NamedRunnable>> callbacksById;
    Logger2 fileLoader;
    private UriDrawableCollector batch;
    private Map<String, Converter<?, ?>> decoders;
    public static boolean loopBreakFlag;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[25];
        for (int index = 0; index < decoded.length; index++) {
            // each entry is XOR-decoded with a repeating five-value key
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int slot = position % 5;
                chars[position] = (char) (chars[position] ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 122 : 38 : 28 : 59 : 83));
            }
            // Interning lets equal strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        tag = ImageSpec.class.getSimpleName();
        // The wrapper stops allowedSchemes from being changed after class setup.
        allowedSchemes = Collections.unmodifiableSet(new ViewContextAccessor());
    }

    /**
     * Checks the value's runtime type against the converter's declared type before casting. A
     * mismatch throws JSONException with messages[19] and the value, which resolveUris catches.
     */
    private static <S, T> void setValue(Converter<S, T> converter, Object value) throws JSONException {
        if (converter.getValueType().isInstance(value)) {
            converter.accept(converter.getValueType().cast(value));
            if (!loopBreakFlag) {
                return;
            }
        }

        throw new JSONException(messages[19] + value);
    }

    private void loadUri(String value) {
        // The store is initialised before the URI is parsed. An unparsable value is logged and
        // nothing is fetched.
        config.getStore().ensureInitialized();

        URI uri;
        try {
            uri = new URI(value);
        } catch (URISyntaxException e) {
            SdkLog.warningThrown(tag, messages[18], e);
            uri = null;
        }

        if (uri != null) {
            List<URI> list = new LinkedList<>();
            list.add(uri);
            // Starts a one-URI batch with a new generation, so completions still pending from an
            // earlier batch are ignored.
            this.fetchAll(list, new LoadCompletion(this));
        }
    }

    private byte[] decodeDataUri(String value) throws IOException {
        // Throws IOException for a value without the expected prefix. Otherwise it Base64-decodes
        // what remains after dropping the first messages[23].length() characters.
        if (!value.startsWith(messages[24])) {
            throw new IOException(messages[22] + value);
        }
        return Base64Encoder.decode(value.substring(messages[23].length()));
    }

    public ImageSpec(Context context, ActivityRunner dispatcher, ExecutorService service, NetworkGate gate, Session2 config) {
        boolean flag = loopBreakFlag;
        this.drawables = new HashMap<>();
        this.uriByDrawable = new WeakHashMap<>();
        this.pendingUris = new HashSet<>();
        this.requestIds = new HashMap<>();
        this.callbacksById = new ConcurrentHashMap<>();
        this.diskCache = new DiskCache(this, null);
        this.generation = 0;
        // Holding the application context keeps this object from retaining a passed-in activity.
        this.context = context.getApplicationContext();
        this.dispatcher = dispatcher;
        this.config = config;

        try {
            this.networkLoader = new BindingBuilder(this).addMethod(messages[8], ImageSpec.class.getDeclaredMethod("", String.class)).bindTo(config.getStore());
            this.fileLoader = new FileLoader(this).addMethod(messages[9], ImageSpec.class.getDeclaredMethod("", String.class)).bindTo(config.getStore());
        } catch (NoSuchMethodException e) {
            // If the first lookup fails, both loader fields stay null. If only the second fails,
            // only fileLoader stays null.
            SdkLog.warning(tag, messages[10], e);
        }

        this.bitmapLoader = new ContextUtils(new BinderInstaller(this, null), context, service, gate, this.diskCache);
        this.batch = new UriDrawableCollector(this, null);
        this.decoders = new HashMap<>();
        // Every allowed scheme maps to a converter over the same collector, so all matching
        // entries add to one URI list.
        for (String scheme : allowedSchemes) {
            this.decoders.put(scheme, ConverterRegistry.forCollector(this.batch));
            if (flag) {
                break;
            }
        }

        if (NamedRunnable.branchFlag) {
            loopBreakFlag = !flag;
        }
    }

    public void load(List<EntryGroup> groups, NamedRunnable callback) {
        List<URI> uris = this.resolveUris(groups);
        // With no URIs the callback runs at once on the calling thread. Otherwise it is stored for
        // the new generation.
        if (uris.isEmpty()) {
            callback.run();
            if (!loopBreakFlag) {
                return;
            }
        }

        this.fetchAll(uris, callback);
    }

    public Resources getResources() {
        return this.context.getResources();
    }

    public static boolean isSupportedScheme(String scheme) {
        return allowedSchemes.contains(scheme);
    }

    public void handleResponse(JSONObject response) {
        try {
            // The response holds the encoded image under messages[14] and its URI under
            // messages[16]. The bytes are written to the disk cache before delivery.
            byte[] bytes = this.decodeDataUri(response.getString(messages[14]));
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            URI uri = new URI(response.getString(messages[16]));
            this.diskCache.put(uri, bytes);
            // Only URIs requested through the listener have a recorded generation. Example: a URI
            // requested in generation 3 and answered after generation 4 began is still cached, but
            // onBatchDone(3) then does nothing.
            if (this.requestIds.containsKey(uri)) {
                this.deliverBitmap(uri, bitmap, this.requestIds.get(uri).intValue());
                if (!loopBreakFlag) {
                    return;
                }
            }
            SdkLog.infoForced(tag, messages[15] + uri);
        } catch (JSONException e) {
            SdkLog.infoWithThrowable(tag, messages[12], e);
        } catch (IOException e) {
            SdkLog.infoWithThrowable(tag, messages[17], e);
        } catch (URISyntaxException e) {
            SdkLog.infoWithThrowable(tag, messages[13], e);
        }
    }

    private void evict(String value) {
        URI uri;
        try {
            uri = new URI(value);
        } catch (URISyntaxException e) {
            SdkLog.warningThrown(tag, messages[0], e);
            uri = null;
        }

        if (uri != null) {
            // Drops the disk-cache entry for a parsable URI. A malformed value is logged and
            // ignored.
            this.diskCache.release(uri);
        }
    }

    private synchronized List<URI> resolveUris(List<EntryGroup> groups) {
        boolean flag = loopBreakFlag;
        List<SyncRecord> records = EntryGroup.collectItems(groups);
        // The collector is shared, so it is cleared under this lock. The first JSONException or
        // ExperimentException ends the scan, and the URIs collected so far are still returned.
        this.batch.clearUris();

        try {
            Iterator<SyncRecord> iterator = records.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                SyncRecord record = iterator.next();
                // Records that are not JsonEntry, or whose key has no decoder, are skipped.
                if (record instanceof JsonEntry) {
                    JsonEntry entry = (JsonEntry) record;
                    if (this.decoders.containsKey(entry.getKey())) {
                        setValue(this.decoders.get(entry.getKey()), entry.getValue());
                    }
                }
            } while (!flag);
        } catch (JSONException e) {
            SdkLog.warningThrown(tag, messages[20], e);
        } catch (ExperimentException e) {
            SdkLog.warningThrown(tag, messages[21], e);
        }

        return this.batch.getUris();
    }

    private synchronized void cacheBitmap(URI uri, Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
        // Once the image is in memory its disk-cache entry is released. Removing the URI from
        // pendingUris is what lets the batch finish.
        this.diskCache.release(uri);
        this.drawables.put(uri, drawable);
        // The reverse map has weak keys, so an entry lasts only while the drawable is still
        // referenced, for example from drawables.
        this.uriByDrawable.put(drawable, uri);
        this.pendingUris.remove(uri);
    }

    /**
     * Entry point for asynchronous loaders. It caches the bitmap, then checks whether the batch
     * with this generation is done.
     */
    final synchronized void deliverBitmap(URI uri, Bitmap bitmap, int requestId) {
        SdkLog.infoForced(tag, messages[7] + uri);
        this.cacheBitmap(uri, bitmap);
        this.onBatchDone(requestId);
    }

    private synchronized void onBatchDone(int requestId) {
        // Stale generations are ignored. Example: fetchAll with two URIs, one already cached,
        // leaves one pending, and the task is queued only when that URI arrives tagged with the
        // current generation.
        if (requestId != this.generation) {
            return;
        }
        // the batch is finished once nothing is pending any more
        if (this.pendingUris.isEmpty()) {
            this.dispatcher.enqueue(new BatchRunTask(this, requestId));
            this.diskCache.compact();
        }
    }

    /**
     * Returns true for an empty URI list. Otherwise it returns false at the first URI without a
     * drawable.
     */
    public synchronized boolean isCached(List<EntryGroup> groups) {
        boolean flag = loopBreakFlag;
        for (URI uri : this.resolveUris(groups)) {
            if (!this.drawables.containsKey(uri)) {
                return false;
            }
            if (flag) {
                break;
            }
        }
        return true;
    }

    /**
     * Needed for URIs of the messages[6] scheme. Without a listener, such URIs stay in
     * pendingUris.
     */
    public void setListener(ScreenshotCapture listener) {
        this.listener = listener;
    }

    public ResourceProvider createTask() {
        return new ResourceProviderImpl(this, null);
    }

    @Override
    public void onSuccess(JsonPayload payload, NamedRunnable callback) {
        this.load(payload.getEntries(), callback);
    }

    @Override
    public void onFailure(JsonPayload payload, NamedRunnable callback) {
        boolean loopBreak = ImageSpec.loopBreakFlag;
        // Loads each URI synchronously from the bitmap loader, logging and skipping misses. The
        // callback runs directly afterwards, whether or not every image loaded.
        for (URI uri : this.resolveUris(payload.getEntries())) {
            Bitmap bitmap = this.bitmapLoader.loadBitmap(uri);
            if (bitmap == null) {
                SdkLog.warning(tag, String.format(messages[11], uri));
                if (!loopBreak) continue;
            }
            this.cacheBitmap(uri, bitmap);
            if (loopBreak) break;
        }
        callback.run();
    }

    private synchronized void fetchAll(List<URI> urls, NamedRunnable runnable) {
        boolean loopBreak = ImageSpec.loopBreakFlag;
        // A new generation clears pending URIs and any callbacks registered by an unfinished
        // earlier batch.
        ++this.generation;
        this.pendingUris.clear();
        this.callbacksById.clear();
        for (URI uri : urls) {
            // URIs that already have a drawable are not fetched again.
            if (this.drawables.containsKey(uri) && !loopBreak) continue;
            SdkLog.debugForced(tag, messages[3] + uri);
            this.pendingUris.add(uri);
            String scheme = uri.getScheme();
            dispatch:
            {
                // Listener fetches record the generation so handleResponse can tag the result. Two
                // other schemes go to the asynchronous bitmap loader with the generation.
                if (scheme.equals(messages[6])) {
                    if (this.listener == null) {
                        break dispatch;
                    }
                    this.requestIds.put(uri, this.generation);
                    this.listener.postToUri(uri);
                    if (!loopBreak) break dispatch;
                }
                if (scheme.equals(messages[5]) || scheme.equals(messages[4])) {
                    this.bitmapLoader.loadAsync(uri, this.generation);
                    if (!loopBreak) break dispatch;
                }
                // The messages[1] scheme needs no fetch, so it leaves pendingUris at once. Unknown
                // schemes are logged and stay pending.
                if (scheme.equals(messages[1])) {
                    this.pendingUris.remove(uri);
                    if (!loopBreak) break dispatch;
                }
                SdkLog.warning(tag, messages[2] + uri);
            }
            if (loopBreak) break;
        }
        // The callback is registered before onBatchDone runs, so a batch whose URIs are all cached
        // completes immediately.
        this.callbacksById.put(this.generation, new ArrayList<NamedRunnable>());
        this.callbacksById.get(this.generation).add(runnable);
        this.onBatchDone(this.generation);
    }

    /**
     * Reports a count of zero. reset, start and stop below do nothing.
     */
    @Override
    public long getCount() {
        return 0L;
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}

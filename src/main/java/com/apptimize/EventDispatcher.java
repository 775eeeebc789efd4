/*
 * Puts outgoing event records into manager.uploader, stamping each with a running sequence number,
 * a strictly increasing adjusted timestamp and the stored user ID, while counting queued records
 * against a cap of 1000. The UploadCallback methods onPrepared, onSuccess and onFailure do no work
 * on the caller's thread; they submit tasks to manager.taskQueue. The private workers call
 * checkThread to confirm they run on the context's thread. loadState restores counters and the
 * user ID from the stored summary, and processBatch moves uploaded batches into the queue store.
 * Once onStart sets stopped, handleBatch, sendRange and updateUserId return early.
 */
package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

class EventDispatcher implements UploadCallback {
  /**
   * Holds the log texts plus the header name and date pattern used by parseResponse. Each one is
   * built at class load by XOR-ing its characters with a value picked by position modulo 5.
   */
  private static final String[] logMessages;
  static {
    final String[] encoded = { "", "", "", "", "", "", "", "", "" };
    final String[] messages = new String[encoded.length];
    
    for (int messageIndex = 0; messageIndex < encoded.length; ++messageIndex) {
      final char[] decryptBuffer = encoded[messageIndex].toCharArray();
      for (int charIndex = 0; charIndex < decryptBuffer.length; ++charIndex) {
        final char xorKey;
        switch (charIndex % 5) {
          case 0: xorKey = 49; break;
          case 1: xorKey = 67; break;
          case 2: xorKey = 38; break;
          case 3: xorKey = 98; break;
          default: xorKey = 109; break;
        }
        decryptBuffer[charIndex] = (char) (decryptBuffer[charIndex] ^ xorKey);
      }
      messages[messageIndex] = new String(decryptBuffer).intern();
    }
    
    logMessages = messages;
  }

  
  /**
   * Counters start at zero and the IDs start null; loadState may later replace them from the
   * stored summary.
   */
  EventDispatcher(final EventManager manager) {
    this.manager = manager;
    
    this.selfSink = this;
    this.stopped = false;
    this.lastTimestamp = 0L;
    this.sequenceNumber = 0L;
    this.queuedCount = 0;
    this.pending = false;
    this.storedId = null;
    this.currentId = null;
    this.flushLatch = new AtomicReference<CountDownLatch>(null);
    this.lastInvalid = false;
    
    registerListener();
    
    // The handler stays null until flushOnHandler first runs with threading enabled.
    this.handler = null;
  }
  
  static void doFlushOnHandler(final EventDispatcher dispatcher) {
    dispatcher.flushOnHandler();
  }
  
  static UploadCallback getSelfSink(final EventDispatcher dispatcher) {
    return dispatcher.selfSink;
  }
  
  static AtomicReference getFlushLatch(final EventDispatcher dispatcher) {
    return dispatcher.flushLatch;
  }
  
  static void doUpdateUserId(final EventDispatcher dispatcher, final String userId) {
    dispatcher.updateUserId(userId);
  }
  
  static void doHandleBatch(final EventDispatcher dispatcher,
      final EntryBuilder builder, final EntryFlushing flushing) {
    dispatcher.handleBatch(builder, flushing);
  }
  
  static void doLoadState(final EventDispatcher dispatcher) {
    dispatcher.loadState();
  }
  
  private void registerListener() {
    if (this.manager.threadContext.get().isActive()) {
      this.manager.taskQueue.submit(new RefreshStateTask(this));
    }
  }
  
  /**
   * StrictMode is relaxed so the summary read can touch disk on this thread, and the previous
   * policy is always restored.
   */
  private void loadState() {
    final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
    
    try {
      final EventStore store = this.manager.storage
        .get().getSummaryStore();
      
      try {
        JSONObject summary = store.getSummary();
        int queueSize = store.size();
        store.end();
        
        // With no summary, the constructor defaults stay. Both IDs get the stored name, so
        // processBatch sees no pending user-ID change at start.
        if (summary != null) {
          this.sequenceNumber = BaseRecord.parseTime(summary);
          this.lastTimestamp = BaseRecord.parseDuration(summary);
          this.lastProperties = Collections.unmodifiableMap(
              new HashMap<String, Object>(BaseRecord.parseProperties(summary)));
          this.queuedCount = queueSize;
          this.currentId = (this.storedId = BaseRecord.parseName(summary));
        }
        
      } catch (final JSONException e) {
        // A parse error is only logged. Fields assigned before the failing parse keep their new
        // values.
        Logger.errorThrown(EventManager.TAG,
            logMessages[0], e);
        
      } finally {
        // Runs even when parsing throws, so begin always follows the read.
        store.begin();
      }
      
    } finally {
      StrictMode.setThreadPolicy(policy);
    }
  }
  
  @Override
  public void onPrepared(final EntryBuilder<?, ?> entry,
      final EntryFlushing flushing) {
    this.manager.taskQueue.submit(
        
        new EntryAddTask(this, entry, flushing));
  }
  
  @Override
  public synchronized boolean isCancelled() {
    return this.stopped;
  }
  
  @Override
  public void onComplete() {
    // A latch is installed, and a LatchWaitTask queued, only while no latch is outstanding. Later
    // calls do nothing until onRelease clears the slot.
    final CountDownLatch latch = new CountDownLatch(1);
    
    if (this.flushLatch.compareAndSet(null, latch)) {
      this.manager.taskQueue.submit(
          
          new LatchWaitTask(this, latch));
    }
  }
  
  @Override
  public void onRelease() {
    // getAndSet empties the slot atomically, so the next onComplete can install a fresh latch.
    // Counting down releases any thread waiting on the old latch.
    final CountDownLatch latch = this.flushLatch.getAndSet(null);
    
    if (latch != null) {
      latch.countDown();
    }
  }
  
  /**
   * Builds a RangeEvent covering the gap between the previous latest timestamp and an old entry,
   * then rewinds lastTimestamp. Example: lastTimestamp 200000 and minValue 100000 give a range
   * from 200001 to 100000. lastTimestamp becomes 99999, enqueue stamps the range at 100000, and
   * the entry that follows gets 100001.
   */
  private void sendRange(final long minValue, final long maxValue) {
    if (this.stopped) {
      return;
    }
    
    final RangeBuilder builder = RangeEvent.create();
    
    EventManager.fillRangeBuilder(this.manager, builder);
    
    builder.setTimestamp(minValue);
    builder.setElapsedTime(maxValue);
    builder.setStartTime(this.manager.startTime);
    
    // nextTime must be read before the rewind on the next line, or the range would start at the
    // rewound value.
    final long nextTime = this.lastTimestamp + 1L;
    this.lastTimestamp = minValue - 1L;
    
    builder.setMinValue(nextTime).setMaxValue(minValue);
    
    enqueue(builder);
  }
  
  @Override
  public void onSuccess(final List<JSONObject> input,
      final HttpURLConnection connection) {
    this.manager.taskQueue.submit(
        
        new EntryPostTask(this, input, connection));
  }
  
  /**
   * Applies an uploaded batch on the context thread; empty input does nothing. In order, it writes
   * the batch to the queue store, recounts records in the store and uploader, clears pending when
   * none remain, adds a timing record if there is room, retries a blocked user-ID change, saves
   * the uploader into the sink and ends the sink.
   */
  public void processBatch(final List<JSONObject> input,
      final HttpURLConnection connection) {
    int guardFlag = BaseRecord.flags;
    this.manager.threadContext.get().checkThread();
    
    if (input.size() == 0) {
      return;
    }
    
    boolean wasPending = this.pending;
    final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
    
    try {
      final EventDatabase database = this.manager.storage
        .get();
      
      // The uploader's monitor is held from the store write until the uploader is cleared.
      synchronized (this.manager.uploader) {
        
        EventSink sink = database.getQueueStore();
        
        try {
          sink.sendEvents(input);
          
          this.queuedCount = sink.size() +
            this.manager.uploader.size();
          
          if (this.queuedCount == 0) {
            this.pending = false;
          }
          
          if (canEnqueue(1)) {
            enqueue(parseResponse(input, connection));
          }
          
          // updateUserId leaves storedId behind currentId when canEnqueue refused, so the change
          // is retried here.
          if (!MiscUtils.safeEquals(this.currentId, this.storedId)) {
            updateUserId(this.currentId);
          }
          
          this.manager.uploader.saveTo(sink);
          sink.end();
          
        } catch (final Throwable e) {
          sink.begin();
          this.pending = wasPending;
          this.queuedCount = this.manager.countQueued();
          throw e;
        }
        
        sink.begin();
        // The records now live in the sink through saveTo, so the uploader is emptied.
        this.manager.uploader.clear();
        
        if (guardFlag != 0) {
          this.pending = wasPending;
        }
        this.queuedCount = this.manager.countQueued();
      }
    
    } finally {
      StrictMode.setThreadPolicy(policy);
    }
  }
  
  /**
   * An entry at least 60000 ms older than the latest adjusted timestamp first triggers a range
   * record. Example: with lastTimestamp 500000 the threshold is 440000, so an entry at 440000
   * triggers one and an entry at 440001 does not.
   */
  private void sendIfOld(final EntryBuilder<?, ?> entry) {
    final long expirationTime = this.lastTimestamp - 60000L;
    
    if (entry.getTimestamp() <= expirationTime) {
      sendRange(entry.getTimestamp(), entry.getElapsedTime());
    }
  }
  
  @Override
  public void onFailure(final String error) {
    this.manager.taskQueue.submit(
        
        new SetUserIdTask(this, error));
  }
  
  /**
   * Only the first call stops the uploader. It is synchronized with isCancelled, which reads the
   * same flag.
   */
  @Override
  public synchronized void onStart() {
    if (this.stopped) {
      return;
    }
    
    this.stopped = true;
    
    this.manager.uploader.stop();
  }
  
  /**
   * Logs when the entry's properties differ from the previous entry's, except for ACTIVE_IDS
   * entries. The current properties always become the new reference.
   */
  private void checkVariables(final EntryBuilder<?, ?> entry) {
    this.manager.threadContext.get().checkThread();
    
    final Map<String, Object> currentProps = entry.getProperties();
    
    if (this.lastProperties != null &&
        !NumberUtils.mapsEqual(currentProps, this.lastProperties) &&
        entry.getSource() != EventSource.ACTIVE_IDS) {
      Logger.errorQuiet(EventManager.TAG,
          logMessages[1]);
    }
    
    this.lastProperties = currentProps;
  }
  
  /**
   * Returns true only when not pending and queuedCount plus recordCount stays at or under 1000.
   * Example: count 999 plus 2 gives 1001, so an IntegerEvent holding 999 is enqueued past the cap
   * and pending is set. Every later call returns false until processBatch finds the queue empty.
   */
  private boolean canEnqueue(final int recordCount) {
    if (this.pending ||
        this.queuedCount + recordCount > 1000) {
      
      if (this.pending) {
        return false;
      }
      
      final IntegerBuilder overflowRecord = IntegerEvent.create();
      
      EventManager.fillBuilder(this.manager, overflowRecord);
      
      overflowRecord.setValue(this.queuedCount);
      
      enqueue(overflowRecord);
      this.pending = true;
      return false;
      
    } else {
      return true;
    }
  }
  
  /**
   * enqueue does not check the cap; callers must call canEnqueue first. The first record after a
   * zero sequence number gets 1.
   */
  private void enqueue(final EntryBuilder<?, ?> builder) {
    builder.setUserId(this.storedId);
    builder.setSequenceNumber(this.sequenceNumber + 1L);
    
    ++this.sequenceNumber;
    
    updateTimestamps(builder);
    
    final BaseRecord record = builder.build();
    
    this.manager.uploader.add(record);
    
    ++this.queuedCount;
  }
  
  /**
   * Keeps adjusted timestamps strictly increasing. A newer timestamp is used as is, and an equal
   * or older one gets lastTimestamp + 1. Example: lastTimestamp 1000, then entries at 900 and
   * 1500, get 1001 and then 1500.
   */
  private void updateTimestamps(final EntryBuilder<?, ?> builder) {
    if (builder.getTimestamp() > this.lastTimestamp) {
      builder.setAdjustedTimestamp(builder.getTimestamp());
      this.lastTimestamp = builder.getTimestamp();
      
      if (BaseRecord.flags == 0) {
        return;
      }
    }
    
    builder.setAdjustedTimestamp(this.lastTimestamp + 1L);
    ++this.lastTimestamp;
  }
  
  /**
   * earliest and latest come from the first and last records and stay -1 if parsing fails.
   * serverTime comes from a response header parsed with a SimpleDateFormat pattern, and stays -1
   * when the header is missing or unparsable. The info message is logged when the header is
   * absent.
   */
  private EntryBuilder<?, ?> parseResponse(
      final List<JSONObject> input,
      final HttpURLConnection connection) {
    
    this.manager.threadContext.get().checkThread();
    
    long earliest = -1L;
    long latest = -1L;
    
    try {
      earliest = BaseRecord.parseTime(input.get(0));
      latest = BaseRecord.parseTime(input.get(input.size() - 1));
    
    } catch (final JSONException e) {
      Logger.errorThrown(EventManager.TAG,
          logMessages[5], e);
    }
    
    final String dateString = connection.getHeaderField(logMessages[4]);
    long serverTime = -1L;
    
    parseDate: {
      if (dateString != null) {
        try {
          serverTime = new SimpleDateFormat(logMessages[3]).parse(dateString).getTime();
          
          break parseDate;
        } catch (final ParseException e) {
          Logger.errorPlain(EventManager.TAG,
              logMessages[2] + dateString, e);
          
          if (BaseRecord.flags == 0) {
            break parseDate;
          }
        }
      }
      
      Logger.infoPlain(EventManager.TAG,
          logMessages[6]
      );
    }
    
    final TimingBuilder timingBuilder = TimingEventData.createBuilder();
    
    EventManager.fillBuilder(this.manager, timingBuilder);
    
    return timingBuilder
        .setServerTime(serverTime).setEarliest(earliest).setLatest(latest);
  }
  
  /**
   * Needs room for two records, the entry plus a possible range record. The second build runs
   * after enqueue has set the user ID, sequence number and adjusted timestamp, so the listener's
   * JSON carries those values.
   */
  private void handleBatch(final EntryBuilder<?, ?> builder,
      final EntryFlushing flushing) {
    this.manager.threadContext.get().checkThread();
    
    if (stopped) {
      return;
    }
    
    checkVariables(builder);
    
    // A LIST entry right after another LIST entry is dropped. lastInvalid is not updated on a
    // drop, so a run of LIST entries keeps only the first.
    boolean isInvalid = builder.getSource() == EventSource.LIST;
    if (isInvalid && lastInvalid) {
      Logger.debugPlain(EventManager.TAG,
          logMessages[7]
      );
      return;
    }
    
    lastInvalid = isInvalid;
    
    if (canEnqueue(2)) {
      sendIfOld(builder);
      enqueue(builder);
      
      if (flushing == EntryFlushing.IMMEDIATE) {
        this.manager.uploader.flush();
      }
      
      try {
        final BaseRecord record = builder.build();
        
        this.manager.eventListener.onEvent(
            record.toJson());
        
      } catch (final JSONException e) {
        Logger.warningPlain(EventManager.TAG,
            logMessages[8], e);
      }
    }
  }
  
  /**
   * currentId always takes the new ID. On a change with room for two records, a UserIdEvent is
   * enqueued before storedId switches and a PreviousUserIdEvent after it. Because enqueue stamps
   * storedId, the first record carries the old user and the second carries the new user.
   */
  private void updateUserId(final String userId) {
    if (this.stopped) {
      return;
    }
    
    final String previous = this.storedId;
    this.currentId = userId;
    
    if (!MiscUtils.safeEquals(previous, userId) &&
        canEnqueue(2)) {
      
      final UserIdBuilder idRecord = UserIdEvent.create();
      
      idRecord.setNewUserId(userId);
      
      EventManager.fillBuilder(this.manager, idRecord);
      enqueue(idRecord);
      
      this.storedId = userId;
      
      final NamedBuilder removeRecord = PreviousUserIdEvent.create();
      
      removeRecord.setName(previous);
      
      EventManager.fillBuilder(this.manager, removeRecord);
      enqueue(removeRecord);
    }
  }
  
  /**
   * With threading enabled, it starts a LooperThread and Handler on first use, posts a
   * HandlerFlushTask and blocks until the task's latch counts down. An interrupt ends the wait
   * early and is swallowed. With threading disabled it does nothing.
   */
  private void flushOnHandler() {
    if (EventManager.threadingEnabled) {
      
      if (handler == null) {
        final LooperThread loopThread = new LooperThread(this);
        
        loopThread.start();
        final Looper looper = loopThread.getLooper();
        
        handler = new Handler(looper);
      }
      
      final CountDownLatch latch = new CountDownLatch(1);
      
      handler.post(new HandlerFlushTask(this, latch));
      
      // Wait for the latch to count down
      try {
        latch.await();
      } catch (final InterruptedException e) {
      }
    }
  }
  
  private final EventManager manager;
  private final UploadCallback selfSink;
  private volatile boolean stopped;
  /**
   * The latest adjusted timestamp handed out by updateTimestamps; sendRange may rewind it.
   */
  private long lastTimestamp;
  private long sequenceNumber;
  /**
   * Tracks records in the queue store plus the uploader and is compared against the cap of 1000.
   */
  private int queuedCount;
  /**
   * Set once the overflow record is sent. It blocks all enqueuing until the queue drains.
   */
  private boolean pending;
  /**
   * The user ID stamped on each record by enqueue.
   */
  private String storedId;
  /**
   * The latest requested user ID; it leads storedId while a change is blocked.
   */
  private String currentId;
  private AtomicReference<CountDownLatch> flushLatch;
  /**
   * Whether the last entry handleBatch accepted had source LIST.
   */
  private boolean lastInvalid;
  private Handler handler;
  private Map<String, Object> lastProperties;
}

package messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import app.analytics.AnalyticsLogger;
import app.conversations.ConversationApi;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.types.igc.AccountSummary;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.Util;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.pridetix.geocaching.intro.rx.IgcMessageSubscriber;

import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import rx.schedulers.Schedulers;

/**
 * Fronts the conversation api and writes what it returns into the cache. Sends and refreshes also
 * report through the bus, IgcMessageSubscriber and analytics.
 */
public class MessageRepository {

    private final Context context;
    private final ConversationApi api;
    private final IgcDatabaseHelper cache;
    private final Bus bus;
    private final CurrentUser currentUser;

    public MessageRepository(Context context, ConversationApi api, IgcDatabaseHelper connectivityMonitor, Bus bus, CurrentUser currentUser) {
        // Keeps the application context rather than the one passed in, so this long-lived object
        // holds no reference to a screen.
        this.context = context.getApplicationContext();
        this.api = api;
        this.cache = connectivityMonitor;
        this.bus = bus;
        this.currentUser = currentUser;
    }

    /**
     * Creates a {@link Conversation} through the api and caches it. A 409 conflict yields the existing conversation.
     *
     * @param conversation Conversation to create.
     * @return The created conversation
     */
    public Observable<Conversation> saveConversation(final Conversation conversation) {
        // The conflict operator sits before doOnNext, so a conversation recovered from a 409 body
        // is cached just like a newly created one.
        return api.createConversation(conversation)
                .lift(new ConflictOperator())
                .doOnNext(new Action1<Conversation>() {
                    @Override
                    public void call(Conversation newConversation) {
                        // Saves with the current time, like refreshConversations.
                        // refreshConversationsPage saves with 0L instead.
                        Long now = System.currentTimeMillis();
                        ArrayList<Conversation> list = new ArrayList<>(1);
                        list.add(newConversation);

                        cache.saveConversations(list, now);
                    }
                });
    }

    /**
     * Subscribes to the sequence of {@link Message}'s
     *
     * @param max            number of {@link Message}'s to return
     * @param conversationId conversationId the {@link Message}'s are related to
     * @return List of {@link Message}'s
     */
    public Observable<List<Message>> getMessages(int max, String conversationId) {
        return fetchMessages(conversationId, null, max);
    }

    /**
     * Possible contacts account search. This does not hit the database; just hits the api, returns users that could be contacts
     *
     * @param valueToSearch The string to search for users for.
     * @return A list of account summaries, representing potential users to chat with
     */
    public Observable<List<AccountSummary>> getAccountSummaries(String valueToSearch) {
        return api.searchAccounts(valueToSearch);
    }

    /**
     * Get a page of conversations from the api
     *
     * @param currentPage The current page of conversations to fetch
     * @param pageSize    The size of the conversation page to return
     * @return The list of conversations in this domain
     */
    public Observable<List<Conversation>> getConversations(int currentPage, int pageSize) {
        return api.getConversations(currentPage, pageSize);
    }

    public Observable<List<Conversation>> getConversationsByIds(String... participants) {
        // All participant ids go to the api as the single string built by Util.joinWithCommas.
        String parts = Util.joinWithCommas(participants);
        return api.getConversationsByParticipants(parts);

    }

    /**
     * Gets the sequence of {@link Message}'s and returns them as observable, caching each received page
     *
     * @param conversationId Conversation being queried
     * @param lastMessageId  ID of the message to page from, or null
     * @param pageSize       number of {@link Message}'s to get in a single request
     * @return List of {@link Message}'s
     */
    public Observable<List<Message>> fetchMessages(final String conversationId, String lastMessageId, int pageSize) {
        // Each page is stored under conversationId before it reaches the subscriber, so the cache
        // holds at least everything the caller has received.
        return api.getMessages(conversationId, lastMessageId, pageSize)
                .doOnNext(new Action1<List<Message>>() {
                    @Override
                    public void call(List<Message> messages) {
                        cache.saveMessages(messages, conversationId);
                    }
                });
    }

    /**
     * Saves the message locally as UNSENT, emits that cached copy, and starts the upload on a
     * separate subscription. The returned observable never waits for or reports the upload result.
     * messageText and attachments must be non-null, since the text is trimmed and the list is
     * iterated.
     */
    public Observable<Message> sendMessage(String conversationId, String localId, String messageText, List<String> attachments) {
        return Observable.from(attachments)
                .map(new Func1<String, Message.Attachment>() {
                    @Override
                    public Message.Attachment call(String url) {
                        // Every attachment url is tagged "image", and uploadAttachments decodes
                        // each one as a bitmap.
                        return new Message.Attachment(url, "image");
                    }
                })
                .toList()
                .flatMap(new Func1<List<Message.Attachment>, Observable<Message>>() {
                    @Override
                    public Observable<Message> call(final List<Message.Attachment> attachments) {
                        // An empty attachment list still gets here, because toList emits an empty
                        // list. It gives a message flagged as having no attachments.
                        Message message = new Message(-1, null, localId, messageText.trim(), new Date(),
                                Message.SentStatus.UNSENT, attachments != null && !attachments.isEmpty(), attachments);

                        // The cache write runs only when this inner observable is subscribed. The
                        // copy returned by the cache, not the one built above, is what gets
                        // uploaded.
                        return Observable.defer(new Func0<Observable<Message>>() {
                            @Override
                            public Observable<Message> call() {
                                Message m = cache.saveMessage(message, conversationId);
                                return Observable.just(m);
                            }
                        });
                    }
                })
                .doOnNext(new Action1<Message>() {
                    @Override
                    public void call(final Message message) {
                        // This subscription runs on the io scheduler and reports on the main
                        // thread. Unsubscribing from sendMessage does not cancel it.
                        uploadAttachments(conversationId, message)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new IgcMessageSubscriber(context, bus));
                    }
                });
    }

    /**
     * Sends the text and every readable image as one multipart request. On success the local copy
     * is marked SENT and the server message replaces it. On error it is marked FAILED, a send
     * error is stored, and the error still propagates. A null attachment list counts as none.
     */
    public Observable<Message> uploadAttachments(final String conversationId, final Message localMessageCopy) {
        // Process attachments in message, if present
        List<Message.Attachment> orig = localMessageCopy.attachments;
        List<Message.Attachment> attachments = orig == null ? new ArrayList<>() : orig;

        return Observable.from(attachments)
                .map(new Func1<Message.Attachment, TypedByteArray>() {
                    @Override
                    public TypedByteArray call(Message.Attachment attachment) {
                        // Get width and height of the image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This bounds-only pass reads width, height and mime type without
                        // allocating pixels. When the stream is not a decodable image, outWidth
                        // and outHeight stay -1 and the attachment is dropped.
                        options.inJustDecodeBounds = true;

                        InputStream inputStream = null;
                        try {
                            // The stream is opened a second time below because this pass consumes
                            // it.
                            inputStream = context.getContentResolver().openInputStream(Uri.parse(attachment.url));
                            BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();

                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            if (options.outWidth != -1 && options.outHeight != -1) {
                                // Get stream once again and do actual decoding
                                inputStream = context.getContentResolver().openInputStream(Uri.parse(attachment.url));
                                // Integer division by 2048 pixels. A 5000x3000 image gives scale 2
                                // and is decoded at about 2500x1500. Any image under 4096 pixels
                                // on its longer side gives 0 or 1 and is sent unchanged. The
                                // decoder rounds inSampleSize down to a power of two, so a scale
                                // of 3 also halves.
                                int scale = Math.max(options.outWidth, options.outHeight) / (2 * 1024);
                                // Downscaled images are re-encoded as JPEG at quality 90. Smaller
                                // ones are copied byte for byte in their original encoding.
                                if (scale > 1) {
                                    // transform
                                    options.inJustDecodeBounds = false;
                                    options.inSampleSize = Math.max(scale, 1);
                                    Bitmap image = BitmapFactory.decodeStream(inputStream, null, options);
                                    inputStream.close();
                                    if (image == null) {
                                        return null;
                                    }
                                    image.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                } else {
                                    // passthru
                                    Util.copyStream(inputStream, os);
                                    inputStream.close();
                                }

                                return new TypedByteArray(scale > 1 ? "image/jpeg" : options.outMimeType, os.toByteArray());
                            }
                        } catch (IOException e) {
                            // sending message w/o failed image upload
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Null marks an image that could not be opened or decoded. The filter
                        // below removes it so the message still goes out without that image.
                        return null;
                    }
                })
                .filter(new Func1<TypedByteArray, Boolean>() {
                    @Override
                    public Boolean call(TypedByteArray typedByteArray) {
                        return typedByteArray != null;
                    }
                })
                .toList()
                .flatMap(new Func1<List<TypedByteArray>, Observable<Message>>() {
                    @Override
                    public Observable<Message> call(List<TypedByteArray> images) {

                        // Create multipart entity using retrofit
                        MultipartTypedOutput body = new MultipartTypedOutput();
                        // The text part is always sent, even when every image was dropped. Each
                        // kept image becomes its own "file" part, in attachment order.
                        body.addPart("message", new TypedString(localMessageCopy.messageText));
                        if (images != null) {
                            for (TypedByteArray file : images) {
                                body.addPart("file", file);
                            }
                        }

                        // Send message
                        return api.sendMessageAsync(conversationId, body);
                    }
                })
                .doOnNext(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // update cache with the sent message
                        cache.updateMessageStatus(localMessageCopy.localId, message, Message.SentStatus.SENT);
                        cache.updateLastMessage(conversationId, message);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // update cache: set delivery state to FAILED
                        cache.updateMessageStatus(localMessageCopy.localId, localMessageCopy, Message.SentStatus.FAILED);

                        // record the send error
                        String error = context.getString(R.string.message_failed_to_send);
                        cache.updateLastMessageSnippet(conversationId, error);
                    }
                })
                .doOnCompleted(this::clearAppNotifications);
    }

    /**
     * Only logs the send-message analytics event, once per successful upload.
     */
    private void clearAppNotifications() {
        AnalyticsLogger.INSTANCE.logSendMessage(context);
    }

    /**
     * Get messages with automatic sync so that the sequence of {@link Message}'s returned will contain only those
     * up to the point where the setSyncDate was called on the database.
     *
     * @param max            Maximum number of messages to return
     * @param conversationId conversation Id of board being queried
     * @return The sequence of {@link Message}'s
     */
    public Observable<List<Message>> getMessagesWithSync(int max, final String conversationId) {
        // Deferred so the cache is read when subscribed, not when this observable is built.
        return Observable.defer(new Func0<Observable<Conversation>>() {
            @Override
            public Observable<Conversation> call() {
                return Observable.just(cache.getConversation(conversationId));
            }
        }).map(new Func1<Conversation, Date>() {
            @Override
            public Date call(Conversation conversation) {
                return conversation.syncDate;
            }
        }).flatMap(new Func1<Date, Observable<List<Message>>>() {
            @Override
            public Observable<List<Message>> call(Date syncDate) {
                // With a stored sync date, pages back until it is passed. Without one, only the
                // newest page of max messages is fetched.
                if (syncDate != null) {
                    return pageMessages(max, conversationId, syncDate);
                } else {
                    return fetchMessages(conversationId, null, max);
                }
            }
        });
    }

    /**
     * Forwards to the API call to get conversations and does an extra 'doonnext' for persistence AND an operation to bubble up the forwarding
     * onto the bus.
     *
     * @param pageSize amount of conversations per page will be attempted to fetch from the service
     * @return The cached conversations
     */
    public Observable<List<Conversation>> refreshConversations(int pageSize) {
        // Always starts at page 0. Emissions pass through the operator below, which posts a
        // SyncEvent after each page.
        return getConversations(0, pageSize)
                .doOnNext(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> conversations) {
                        Long time = System.currentTimeMillis();

                        cache.saveConversations(conversations, time);
                    }
                })
                .lift(new Observable.Operator<List<Conversation>, List<Conversation>>() {
                    @Override
                    public Subscriber<? super List<Conversation>> call(final Subscriber<? super List<Conversation>> subscriber) {
                        return new Subscriber<List<Conversation>>() {
                            @Override
                            public void onCompleted() {
                                if (!isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onNext(List<Conversation> conversations) {
                                if (!isUnsubscribed()) {
                                    subscriber.onNext(conversations);
                                    // post the sync event via the 'main' thread
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                        @Override
                                        public void call() {
                                            try {
                                                // A failing bus subscriber is logged here rather
                                                // than thrown on the main-thread scheduler.
                                                bus.post(new SyncEvent());
                                            } catch (Exception e) {
                                                Log.e("IGC", e.getMessage(), e);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!isUnsubscribed()) {
                                    subscriber.onError(e);
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Same as refreshConversations but for any page, and it posts no SyncEvent.
     */
    public Observable<List<Conversation>> refreshConversationsPage(int currentPage, int pageSize) {
        return getConversations(currentPage, pageSize)
                .doOnNext(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> conversations) {
                        // Conversations saved through this path get a save time of 0L, not the
                        // current time.
                        cache.saveConversations(conversations, 0L);
                    }
                })
                .lift(new Observable.Operator<List<Conversation>, List<Conversation>>() {
                    @Override
                    public Subscriber<? super List<Conversation>> call(final Subscriber<? super List<Conversation>> subscriber) {
                        return new Subscriber<List<Conversation>>() {
                            @Override
                            public void onCompleted() {
                                if (!isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onNext(List<Conversation> conversations) {
                                if (!isUnsubscribed()) {
                                    subscriber.onNext(conversations);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!isUnsubscribed()) {
                                    subscriber.onError(e);
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Turns a 409 from createConversation into a normal emission by reading the error body as the
     * existing Conversation. Every other error passes through unchanged.
     */
    private class ConflictOperator implements Observable.Operator<Conversation, Conversation> {

        @Override
        public Subscriber<? super Conversation> call(final Subscriber<? super Conversation> subscriber) {
            return new Subscriber<Conversation>(subscriber) {
                @Override
                public void onCompleted() {
                    if (!isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onNext(Conversation conversation) {
                    if (!isUnsubscribed()) {
                        subscriber.onNext(conversation);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (!isUnsubscribed()) {
                        if (throwable instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) throwable;
                            Response response = error.getResponse();
                            if (response != null && response.getStatus() == 409) {
                                try {
                                    // If the 409 body cannot be read as a Conversation, the parse
                                    // failure is recorded and the original RetrofitError is sent
                                    // on instead.
                                    Conversation body = (Conversation) error.getBodyAs(Conversation.class);
                                    subscriber.onNext(body);
                                    subscriber.onCompleted();
                                } catch (RuntimeException ex) {
                                    CrashLogger.recordException(ex);
                                    subscriber.onError(error);
                                }
                            } else {
                                subscriber.onError(error);
                            }
                        } else {
                            subscriber.onError(throwable);
                        }
                    }
                }
            };
        }
    }

    /**
     * Posted on the bus after the conversations have been refreshed.
     */
    public static class SyncEvent {

    }

    // Pages back from the newest message until the sync date is passed, then stores the newest cached message's date as the sync date
    private Observable<List<Message>> pageMessages(final int max, final String conversationId, final Date syncDate) {
        // Seeded with null so the first fetch asks for the newest page. Each message pushed into
        // the subject triggers a fetch of the page before it.
        final BehaviorSubject<Message> subject = BehaviorSubject.create((Message) null);

        return subject.flatMap(new Func1<Message, Observable<List<Message>>>() {
            @Override
            public Observable<List<Message>> call(Message message) {
                return fetchMessages(conversationId, message == null ? null : message.id, max);
            }
        }).doOnNext(new Action1<List<Message>>() {
            @Override
            public void call(List<Message> messages) {
                // if we've paged back to the sync date... do not continue
                if (messages == null || messages.isEmpty()) {
                    // A null or empty page ends paging. The sync date is then updated in
                    // doOnCompleted.
                    subject.onCompleted();
                } else {
                    // The page's last message is both the anchor for the next request and the date
                    // checked against syncDate. With syncDate 10:00, a page ending at 10:05
                    // fetches again and one ending at 09:58 stops. An equal time keeps paging.
                    Message lastMessage = messages.get(messages.size() - 1);
                    if (lastMessage.createDate.compareTo(syncDate) >= 0) {
                        subject.onNext(lastMessage);
                    } else {
                        subject.onCompleted();
                    }
                }
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Read after every fetched page has been cached by fetchMessages. The new sync
                // date is the date of the cached list's last message. An empty cache leaves the
                // sync date unchanged.
                List<Message> cachedMessages = cache.getMessages(conversationId);
                if (cachedMessages != null && !cachedMessages.isEmpty()) {
                    Message message = cachedMessages.get(cachedMessages.size() - 1);
                    cache.updateSuccessfulSyncDate(conversationId, message.createDate);
                }
            }
        });
    }
}

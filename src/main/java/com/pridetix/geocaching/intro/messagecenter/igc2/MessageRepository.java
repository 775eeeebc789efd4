/*
 * Coordinates the messaging feature between a remote MessagingApi, a local IgcDatabaseHelper store
 * and an event bus. Each public method builds an e_2 chain from service calls and attaches
 * callbacks that write the results into the store. Message sync reads a conversation's stored
 * syncDate to choose between fetching one page and paging back until messages older than that date
 * appear. Outgoing messages are saved locally as UNSENT, their images are read and shrunk if
 * large, and they are posted as multipart data; the stored row is then marked SENT or FAILED. Push
 * unregistration clears stored ids from shared preferences and asks the push service and the API
 * to drop the device.
 */
package com.pridetix.geocaching.intro.messagecenter.igc2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.messaging.MessagingApi;
import com.pridetix.geocaching.intro.rx.IgcMessageSubscriber;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.types.igc.AccountSummary;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import q.e_2;
import q.k_2;
import q.o.n_2;
import q.o.o_2;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * All fields are final and set once, so every method works through the injected service, store,
 * bus and session.
 */
public class MessageRepository {
    private final Context appContext;


    private final MessagingApi service;
    private final IgcDatabaseHelper messageStore;
    private final UserProfile session;
    /**
     * Receives a RefreshEvent from fetchRecentConversations and is handed to IgcMessageSubscriber
     * for sends started by createAndSendMessage.
     */
    private final g.f.a.b eventBus;


    public MessageRepository(Context appContext, MessagingApi service,
      IgcDatabaseHelper messageStore, g.f.a.b eventBus, UserProfile session) {

        // Storing the application context keeps the repository from holding whatever shorter-lived
        // context was passed in; it is used to open attachment streams and read string resources.
        this.appContext = appContext.getApplicationContext();
        this.service = service;
        this.messageStore = messageStore;
        this.eventBus = eventBus;
        this.session = session;
    }

    /**
     * Fetches a page of conversations and stores it with a time of 0L, unlike
     * fetchRecentConversations, which stores the current time. The wrapping subscriber forwards
     * each event to the child only while it is still subscribed.
     */
    public e_2<List<Conversation>> syncConversations(int skip, int take) {
        return fetchConversations(skip, take).b(new q.o.b<List<Conversation>>() {
            @Override
            public void call(List<Conversation> conversations) {
                messageStore.saveConversations(conversations, 0L);
            }
        }).a(new e_2.b<List<Conversation>, List<Conversation>>() {
            @Override
            public k_2<? super List<Conversation>> call(
              final k_2<? super List<Conversation>> child) {
                return new k_2<List<Conversation>>() {
                    @Override
                    public void onNext(List<Conversation> conversations) {
                        if (!isUnsubscribed()) {
                            child.onNext(conversations);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!isUnsubscribed()) {
                            child.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isUnsubscribed()) {
                            child.onError(e);
                        }
                    }
                };
            }
        });
    }

    public e_2<List<Conversation>> fetchConversations(int skip, int take) {
        return service.listConversations(skip, take);
    }

    public e_2<List<Conversation>> fetchConversationsByIds (String... accountIds) {
        // The account ids are joined by MiscUtils.joinWithComma into one string argument, so any
        // number of ids needs only one request.
        return service.listConversationsByParticipant(MiscUtils.joinWithComma(accountIds));
    }

    public e_2<Conversation> saveConversation(final Conversation convo) {
        // ConflictRecoveryOperator turns a 409 reply into a normal result that carries the
        // server's existing conversation. The storing callback after it therefore handles both
        // newly created and already existing conversations.
        return service.createConversation(convo).a(new ConflictRecoveryOperator()).b(
          new q.o.b<Conversation>() {
              @Override
              public void call(Conversation conversation) {
                  // Epoch milliseconds, boxed as Long, become the stored time for this
                  // conversation.
                  Long now = System.currentTimeMillis();
                  messageStore.saveConversation(conversation, now);
              }
          });
    }

    public e_2<List<Message>> fetchMessages(final String conversationId, final String exclusiveLower,
      final int take) {

        // Each fetched page is written to the store under conversationId. exclusiveLower is passed
        // unchanged and may be null, as it is from fetchLatestMessages.
        return service.listMessages(conversationId, exclusiveLower, take).b(
          new q.o.b<List<Message>>() {
              @Override
              public void call(List<Message> messages) {
                  messageStore.saveMessages(messages, conversationId);
              }
          });
    }

    public e_2<List<Message>> fetchLatestMessages(int take, String conversationId) {
        return fetchMessages(conversationId, null, take);
    }

    public e_2<List<Message>> syncMessages(final int take, final String conversationId) {
        // The stored conversation is read inside this callback, not when syncMessages is called,
        // so the read happens only when the callback is invoked.
        return e_2.a(new n_2<e_2<Conversation>>() {
            @Override
            public e_2<Conversation> call() {
                return e_2.d(messageStore.getConversation(conversationId));
            }
        }).e(new o_2<Conversation, Date>() {
            @Override
            public Date call(Conversation conversation) {
                // A null syncDate selects fetchLatestMessages below; a non-null one selects paging
                // back with fetchMessagesSince.
                return conversation.syncDate;
            }
        }).c(new o_2<Date, e_2<List<Message>>>() {
            @Override
            public e_2<List<Message>> call(Date date) {
                if (date != null) {
                    return fetchMessagesSince(take, conversationId, date);
                } else {
                    return fetchLatestMessages(take, conversationId);
                }
            }
        });
    }

    /**
     * Pages backwards in a loop. iterator starts from null, and each Message it receives becomes
     * the exclusiveLower cursor of the next fetchMessages call. The page callback then either
     * feeds the page's last message back into iterator or completes it. Each page is stored by
     * fetchMessages as it arrives.
     */
    private e_2<List<Message>> fetchMessagesSince(final int take, final String conversationId,
      final Date since) {
        final q.u.a<Message> iterator = q.u.a.e(null);
        return iterator.c(new o_2<Message, e_2<List<Message>>>() {
            @Override
            public e_2<List<Message>> call(Message lastIt) {
                // In the first round there is no message yet, so the cursor is null and the
                // request matches the one fetchLatestMessages makes.
                String lastId = (lastIt != null) ? lastIt.id : null;
                return fetchMessages(conversationId, lastId, take);
            }
        }).b(new q.o.b<List<Message>>() {
            @Override
            public void call(List<Message> messages) {
                // A null or empty page ends the loop, because there is no message to use as the
                // next cursor.
                if (messages == null || messages.isEmpty()) {
                    iterator.onCompleted();
                    return;
                }
                Message lastIt = messages.get(messages.size() - 1);
                // Paging continues while the page's last message was created at or after since.
                // Example: with since at 10:00, a last message from 10:05 requests another page
                // with its id as exclusiveLower, while one from 09:55 completes.
                if (lastIt.createDate.compareTo(since) >= 0) {
                    iterator.onNext(lastIt);
                } else {
                    iterator.onCompleted();
                }
            }
        }).a(new q.o.a() {
            @Override
            public void call() {
                // The last entry of the stored list supplies the new sync date, which later
                // syncMessages calls compare against. If the store holds no messages for the
                // conversation, nothing is updated.
                List<Message> allMessages = messageStore.getMessages(conversationId);
                if (allMessages != null && !allMessages.isEmpty()) {
                    Message lastMessage = allMessages.get(allMessages.size() - 1);
                    messageStore.updateSuccessfulSyncDate(conversationId,
                      lastMessage.createDate);
                }
            }
        });
    }

    /**
     * Turns each attachment URL into bytes and drops the unreadable ones. The rest are posted
     * together with the text as one multipart body. The stored row keyed by message.localId is
     * then updated to SENT with the server's copy, or to FAILED.
     */
    public e_2<Message> sendMessage(final String conversationId, final Message message) {

        ArrayList<Message.Attachment> attachments = message.attachments;
        // A null attachment list is treated as empty, so a text-only message takes the same path
        // with no file parts.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return e_2.a(attachments).e(
          new o_2<Message.Attachment, TypedByteArray>() {
              @Override
              public TypedByteArray call(Message.Attachment attachment) {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // The first decode reads only the bounds and MIME type, without pixels, to
                  // decide on scaling. The stream is then closed and reopened for the real read.
                  options.inJustDecodeBounds = true;
                  InputStream openInputStream = null;
                  try {
                      openInputStream = appContext.getContentResolver()
                        .openInputStream(Uri.parse(attachment.url));
                      BitmapFactory.decodeStream(openInputStream, null, options);
                      openInputStream.close();
                      ByteArrayOutputStream baos = new ByteArrayOutputStream();
                      // A width or height of -1 means BitmapFactory did not recognise an image.
                      // The attachment then falls through to return null and is filtered out.
                      if (options.outWidth != -1 && options.outHeight != -1) {
                          openInputStream = appContext.getContentResolver()
                            .openInputStream(Uri.parse(attachment.url));
                          //scale image
                          final int LARGEST_DIMENSION = 2048;
                          // Integer division picks the sample size. A 5000x3000 image gives
                          // 5000/2048 = 2 and is decoded at reduced size. Any image 4095 pixels or
                          // less on its longest side gives 0 or 1, which is clamped to 1 and
                          // copied unchanged.
                          int scale = Math.max(options.outWidth, options.outHeight)
                            / LARGEST_DIMENSION;
                          scale = Math.max(1, scale);
                          if (scale > 1) {
                              options.inJustDecodeBounds = false;
                              options.inSampleSize = scale;

                              Bitmap bmp = BitmapFactory.decodeStream(openInputStream, null,
                                options);
                              openInputStream.close();
                              if (bmp == null) {
                                  return null;
                              }
                              // A downscaled image is re-encoded as JPEG at quality 90, which is
                              // why its part type becomes image/jpeg below.
                              bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                          } else {
                              // An image that needs no scaling is copied byte for byte and keeps
                              // the MIME type read in the bounds pass.
                              MiscUtils.copyStream(openInputStream, baos);
                              openInputStream.close();
                          }
                          return new TypedByteArray(scale > 1 ? "image/jpeg" : options.outMimeType,
                            baos.toByteArray());
                      }
                  } catch (IOException ex) {
                      // unreadable attachments are dropped by the filter below
                  } finally {
                      // Closes whichever stream is still open after an exception or early return;
                      // any IOException from this close is ignored.
                      if (openInputStream != null) {
                          try {
                              openInputStream.close();
                          } catch (IOException ignored) {
                          }
                      }
                  }
                  return null;
              }
          }).b(new o_2<TypedByteArray, Boolean>() {
            @Override
            public Boolean call(TypedByteArray bytes) {
                // Drops attachments whose conversion returned null, that is unreadable streams,
                // non-images and failed decodes.
                return bytes != null;
            }
        }).m().c(new o_2<List<TypedByteArray>, e_2<Message>>() {
            @Override
            public e_2<Message> call(List<TypedByteArray> typedImages) {
                // All image parts share the part name "file" and follow the "message" text part,
                // so a message with two readable images posts three parts.
                final MultipartTypedOutput data = new MultipartTypedOutput();
                data.addPart("message", new TypedString(message.messageText));
                if (typedImages != null) {
                    for (TypedByteArray image : typedImages) {
                        data.addPart("file", image);
                    }
                }

                return service.postMessage(conversationId, data);
            }
        }).b(new q.o.b<Message>() {
            @Override
            public void call(Message sentMessage) {
                // The local row is found by message.localId and overwritten with the message the
                // server returned, which then also becomes the conversation's last message.
                messageStore.updateMessageStatus(message.localId, sentMessage, Message.SentStatus.SENT);
                messageStore.updateLastMessage(conversationId, sentMessage);
            }
        }).a(new q.o.b<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the row keeps the local message but is marked FAILED, and the
                // conversation snippet shows the localized failure string instead of the text.
                messageStore.updateMessageStatus(message.localId, message, Message.SentStatus.FAILED);
                messageStore.updateLastMessageSnippet(conversationId, appContext.getString(R.string.message_failed_to_send));
            }
        });
    }

    /**
     * Walks the stored messages of the conversation and calls updateLastMessage with each one. It
     * takes the participants of each conversation returned and sends those whose accountId equals
     * accountId to service.updateParticipant.
     */
    public e_2<Participant> findParticipant(final String conversationId, final String accountId) {
        return e_2.a(new n_2<e_2<List<Message>>>() {
            @Override
            public e_2<List<Message>> call() {
                return e_2.d(messageStore.getMessages(conversationId));
            }
        }).d(new o_2<List<Message>, Iterable<Message>>() {
            @Override
            public Iterable<Message> call(List<Message> msgs) {
                return msgs;
            }
        }).f().c(new o_2<Message, e_2<Conversation>>() {
            @Override
            public e_2<Conversation> call(Message msg) {
                return e_2.d(messageStore.updateLastMessage(conversationId, msg));
            }
        }).d(new o_2<Conversation, Iterable<Participant>>() {
            @Override
            public Iterable<Participant> call(Conversation conversation) {
                return conversation.participants;
            }
        }).b(new o_2<Participant, Boolean>() {
            @Override
            public Boolean call(Participant participant) {
                // participant.accountId must be non-null here, or equals throws.
                return participant.accountId.equals(accountId);
            }
        }).c(new o_2<Participant, e_2<Participant>>() {
            @Override
            public e_2<Participant> call(Participant participant) {
                return service.updateParticipant(participant.conversationId, participant.accountId, participant);
            }
        });
    }

    public e_2<Message> createAndSendMessage(final String conversationId, final String accountId,
      final String message, List<String> imageUris) {
        // Each image URI becomes an attachment of type "image"; the URI string is later opened by
        // sendMessage through the content resolver.
        return e_2.a(imageUris).e(new o_2<String, Message.Attachment>() {
             @Override
             public Message.Attachment call(String url) {
                 return new Message.Attachment(url, "image");
             }
        }).m().c(new o_2<List<Message.Attachment>, e_2<Message>>() {
            @Override
            public e_2<Message> call(final List<Message.Attachment> attachments) {
                // The text is trimmed, so "  hi " is stored and sent as "hi". The boolean argument
                // is true only when the attachment list is non-null and non-empty.
                final Message msg = new Message(-1, null, accountId, message.trim(),
                  new Date(), Message.SentStatus.UNSENT, attachments != null && !attachments.isEmpty(), attachments);

                return e_2.a(new n_2<e_2<Message>>() {
                    @Override
                    public e_2<Message> call() {
                        // The message is saved before it is passed on, so the row exists by the
                        // time sendMessage updates it by localId.
                        messageStore.saveMessage(msg, conversationId);
                        return e_2.d(msg);
                    }
                });
            }
        }).b(new q.o.b<Message>() {
            @Override
            public void call(Message msg) {
                // The send is subscribed separately here, so its result and failure reach
                // IgcMessageSubscriber and not the caller, who receives the locally saved UNSENT
                // message.
                sendMessage(conversationId, msg)
                        .b(q.t.a.d())
                        .a(q.m.c.a.b())
                        .a(new IgcMessageSubscriber(appContext, eventBus));
            }
        });
    }

    public void unregisterPush(final Context context) {
        // Both stored ids are read before removal. The removals are staged on one editor and
        // committed by the single apply() at the end of the method.
        SharedPreferences prefs = context.getSharedPreferences(
          "com.pridetix.geocaching.intro.messagecenter.igc.PREFS", 0);
        SharedPreferences.Editor editor = prefs.edit();

        String gcmId = prefs.getString(
          "com.pridetix.geocaching.intro.messagecenter.igc.REGISTRATION_ID", null);
        String internalId = prefs.getString(
          "com.pridetix.geocaching.intro.messagecenter.igc.INTERNAL_ID", null);

        if (gcmId != null) {
            editor.remove("com.pridetix.geocaching.intro.messagecenter.igc.REGISTRATION_ID");
            e_2.a(new n_2<e_2<Void>>() {
                @Override
                public e_2<Void> call() {
                    // An IOException from unregister is rethrown unchecked, because the callback's
                    // call method cannot declare a checked exception.
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(
                      context.getApplicationContext());
                    try {
                        gcm.unregister();
                        return e_2.d((Void) null);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber());
        }
        if (internalId != null) {
            editor.remove("com.pridetix.geocaching.intro.messagecenter.igc.INTERNAL_ID");
            // The device record is deleted with an authorization value made of "bearer " followed
            // by the session's current access token.
            service.deleteDevice(internalId,
              "bearer " + session.getAccessToken()).b(q.t.a.d()).a(
              q.m.c.a.b()).a(new SimpleSubscriber());
        }
        editor.apply();
    }

    /**
     * Fetches from offset 0 and stores the conversations with the current time. After each page is
     * handed to the child, it posts a RefreshEvent to eventBus.
     */
    public e_2<List<Conversation>> fetchRecentConversations(final int numConversations) {
        return fetchConversations(0, numConversations).b(new q.o.b<List<Conversation>>() {
            @Override
            public void call(List<Conversation> conversations) {
                Long now = System.currentTimeMillis();
                messageStore.saveConversations(conversations, now);
            }
        }).a(new e_2.b<List<Conversation>, List<Conversation>>() {
            @Override
            public k_2<? super List<Conversation>> call(
              final k_2<? super List<Conversation>> child) {
                return new k_2<List<Conversation>>() {
                    @Override
                    public void onNext(List<Conversation> conversations) {
                        if (!isUnsubscribed()) {
                            child.onNext(conversations);
                            // The RefreshEvent is posted from a callback passed to
                            // q.m.c.a.b().a().a(...), and only after the child has received the
                            // list while still subscribed.
                            q.m.c.a.b().a().a(new q.o.a() {
                                @Override
                                public void call() {
                                    eventBus.a(new RefreshEvent());
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!isUnsubscribed()) {
                            child.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isUnsubscribed()) {
                            child.onError(e);
                        }
                    }
                };
            }
        });
    }

    /**
     * Passes values and completion through, but turns an HTTP 409 RetrofitError into a successful
     * result: the error body is read as a Conversation, emitted, and followed by completion. If
     * that body cannot be deserialized, the RuntimeException is logged to Crashlytics and the
     * original RetrofitError is passed on. Any other error passes unchanged.
     */
    private class ConflictRecoveryOperator implements e_2.b<Conversation, Conversation> {

        @Override
        public k_2<? super Conversation> call(
          final k_2<? super Conversation> child) {
            return new k_2<Conversation>(child) {
                @Override
                public void onNext(Conversation conversation) {
                    if (!isUnsubscribed()) {
                        child.onNext(conversation);
                    }
                }

                @Override
                public void onCompleted() {
                    if (!isUnsubscribed()) {
                        child.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isUnsubscribed()) {
                        if (e instanceof RetrofitError) {
                            RetrofitError retroException = (RetrofitError) e;
                            Response response = retroException.getResponse();
                            // A RetrofitError with no response, such as one raised when no HTTP
                            // reply arrived, cannot be a conflict and is forwarded as an error.
                            if (response != null && response.getStatus() == 409) {
                                try {
                                    Conversation conflictConversation = (Conversation) retroException
                                      .getBodyAs(Conversation.class);
                                    child.onNext(conflictConversation);
                                    child.onCompleted();
                                } catch (RuntimeException deserializationExcpt) {
                                    Crashlytics.logException(deserializationExcpt);
                                    child.onError(retroException);
                                }
                            } else {
                                child.onError(retroException);
                            }
                        } else {
                            child.onError(e);
                        }
                    }
                }
            };
        }
    }

    /**
     * Search results are returned without being written to the store, unlike the conversation and
     * message fetches.
     */
    public e_2<List<AccountSummary>> fetchAccountSummaries(String partialName) {
        return service.searchAccountSummaries(partialName);
    }

    /**
     * Carries no data; its arrival alone signals that fetchRecentConversations delivered and
     * stored a page.
     */
    public static class RefreshEvent {}
}

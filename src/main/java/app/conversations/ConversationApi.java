/*
 * Declares Retrofit endpoints for paging conversations, finding them by participants, paging
 * messages, creating conversations, posting multipart messages and searching accounts. Most calls
 * return RxJava Observables, but sendMessage returns its result directly and so blocks its caller.
 */
package app.conversations;

import com.pridetix.geocaching.intro.types.igc.AccountSummary;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

import rx.Observable;

public interface ConversationApi {

    /**
     * Skip and take page through the list; for example, skip 20 and take 10 ask for the third page
     * of ten.
     */
    @GET("/api/conversation")
    Observable<List<Conversation>> getConversations(@Query("skip") int skip,
                                                    @Query("take") int take);

    /**
     * Same path as the paged list, but it filters by a participant ID string and does not page.
     */
    @GET("/api/conversation")
    Observable<List<Conversation>> getConversationsByParticipants(@Query("participantIds") String participantIds);

    /**
     * lastMessageId is sent as the messageId query parameter; take limits how many messages come
     * back.
     */
    @GET("/api/conversation/{id}/message")
    Observable<List<Message>> getMessages(@Path("id") String conversationId,
                                          @Query("messageId") String lastMessageId,
                                          @Query("take") int take);

    @POST("/api/conversation")
    Observable<Conversation> createConversation(@Body Conversation conversation);

    /**
     * Blocks the calling thread until the response arrives, so call it off the Android main
     * thread.
     */
    @POST("/api/conversation/{id}/message")
    Message sendMessage(@Path("id") String conversationId, @Body MultipartTypedOutput multipartTypedOutput);

    @POST("/api/conversation/{id}/message")
    Observable<Message> sendMessageAsync(@Path("id") String conversationId, @Body MultipartTypedOutput multipartTypedOutput);

    /**
     * Matches accounts whose user name starts with the given text.
     */
    @GET("/api/accountsummary")
    Observable<List<AccountSummary>> searchAccounts(@Query("usernameStartsWith") String userName);
}

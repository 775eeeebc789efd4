/*
 * Retrofit interface for messaging. It lists and creates conversations, pages messages, updates a
 * participant, searches account summaries by username prefix, posts multipart messages and deletes
 * a device entry. Every method returns an Observable that makes its request when subscribed.
 */
package com.pridetix.geocaching.intro.network.messaging;

import com.pridetix.geocaching.intro.types.igc.AccountSummary;
import com.pridetix.geocaching.intro.types.igc.Conversation;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.types.igc.Participant;

import java.util.List;

import rx.Observable;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

public interface MessagingApi {

    /**
     * Pages by message rather than by offset: messageId is the reference point and take is the
     * page size.
     */
    @GET("/api/conversation/{id}/message")
    Observable<List<Message>> listMessages(@Path("id") String id,
                                              @Query("messageId") String messageId, @Query("take") int size);

    @POST("/api/conversation")
    Observable<Conversation> createConversation(@Body Conversation conversation);

    @GET("/api/conversation")
    Observable<List<Conversation>> listConversations(@Query("skip") int skip, @Query("take") int take);

    /**
     * Shares its path with listConversations, and only the query differs; participantIds is sent
     * as one string, so the caller must join several ids itself.
     */
    @GET("/api/conversation")
    Observable<List<Conversation>> listConversationsByParticipant(@Query("participantIds") String participantIds);

    @PUT("/api/conversation/{conversationId}/participant/{participantId}")
    Observable<Participant> updateParticipant(@Path("conversationId") String conversationId, @Path("participantId") String participantId,
                                              @Body Participant participant);

    @GET("/api/accountsummary")
    Observable<List<AccountSummary>> searchAccountSummaries(@Query("usernameStartsWith") String query);

    /**
     * The body is a MultipartTypedOutput, so the caller builds every part before calling.
     */
    @POST("/api/conversation/{id}/message")
    Observable<Message> postMessage(@Path("id") String id, @Body MultipartTypedOutput output);

    /**
     * The Authorization value is passed with each call as a header, and the raw Response comes
     * back unparsed, so the caller reads the status itself.
     */
    @DELETE("/api/device/{id}")
    Observable<Response> deleteDevice(@Path("id") String id, @Header("Authorization") String authString);
}

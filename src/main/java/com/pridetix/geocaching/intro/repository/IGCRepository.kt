/*
 * Keeps conversations and messages in a local database and syncs them with two remote services. A
 * new message is first stored locally as UNSENT by queueNewMessage. sendMessage then uploads its
 * text and images as a multipart request and marks the stored row SENT, or FAILED through
 * handleSendFailure. Loading from the server stores the fetched messages and then rereads the
 * local table, so callers get the database's view of the conversation with or without a
 * connection. Most database work is moved onto Dispatchers.IO.
 */
package com.pridetix.geocaching.intro.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.api.igc.service.IgcApi
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import com.pridetix.geocaching.intro.igc.db.tables.MessageTable
import app.conversations.ConversationApi
import conversation.ConversationData
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

class IGCRepository(
        private val dbHelper: IgcDatabaseHelper,
        private val igcService: ConversationApi,
        private val igcApi: IgcApi
) {

    companion object {}

    private fun loadMessages(conversationGUID: String): List<Message> {
        return MessageTable.getMessagesForConversation(dbHelper.readableDatabase, conversationGUID)
    }

    suspend fun deleteMessage(message: Message) {
        return withContext(Dispatchers.IO) {
            dbHelper.deleteMessage(message)
        }
    }


    /**
     * Load all of the data for a conversation by its guid.
     */
    suspend fun loadConversationById(guid: String, withMessages: Boolean = true): Conversation? {
        // Messages are optional so callers that replace the list afterwards can skip a database
        // read.
        return withContext(Dispatchers.IO) {
            val c = dbHelper.getConversation(guid)
            if (withMessages) {
                c.messages = loadMessages(guid).toMutableList()
            }
            c
        }
    }

    suspend fun loadConversationFromServerWithLocalFallback(conversationGUID: String): ConversationData? {
        // Loaded without messages because they are reread below, after any server messages have
        // been stored.
        val c = loadConversationById(conversationGUID, false) ?: return null
        return when (val r = igcApi.loadMessagesFromServer(conversationGUID)) {
            is ApiResult.Success -> {
                val messages = r.value
                val newCount = messages.size
                // Saving first and reading back means the returned list merges server messages
                // with local ones, such as queued unsent messages, in the table's order.
                dbHelper.saveMessages(messages, conversationGUID)
                c.messages = loadMessages(conversationGUID).toMutableList()
                ConversationData(c, false)
            }

            is ApiResult.Failure -> {
                // On failure the stored messages are still returned, and the second argument marks
                // them as the offline copy.
                c.messages = loadMessages(conversationGUID).toMutableList()
                ConversationData(c, true)
            }
        }
    }

    /**
     * Acts only when the conversation has a last message and a participant entry for the current
     * user. That entry is changed in place before it is pushed to the server.
     */
    suspend fun updateLastViewed(conversationGuid: String, conversation: Conversation, user: CurrentUser) {
        val lastMessage = conversation.messages.lastOrNull()
        val currentUsersState = conversation.participants.firstOrNull { it.accountId == user.publicGuid }

        if (lastMessage != null && currentUsersState != null) {
            dbHelper.updateLastMessage(conversationGuid, lastMessage)
            currentUsersState.lastViewedMessageId = lastMessage.id
            igcApi.updateParticipantState(currentUsersState)
        }

    }

    fun handleSendFailure(unsentMessage: Message, conversationGUID: String, context: Context) {
        // The local id picks the row to update, since an unsent message may not have a server id.
        dbHelper.updateMessageStatus(unsentMessage.localId, unsentMessage, Message.SentStatus.FAILED)
        dbHelper.updateLastMessageSnippet(conversationGUID, context.getString(R.string.message_failed_to_send))
    }

    suspend fun queueNewMessage(
            guid: String, currentUserId: String?, message: String, attachments: List<String>
    ): Message {
        return withContext(Dispatchers.IO) {
            val image_attachments = attachments.map {
                Message.Attachment(it, "image")
            }
            // Text is trimmed of spaces and control characters at both ends, and the attachment
            // flag is true only when at least one image URL was given.
            val newMessage = Message(
                    -1,
                    null,
                    currentUserId,
                    message.trim { it <= ' ' },
                    Date(),
                    Message.SentStatus.UNSENT,
                    image_attachments.isNotEmpty(),
                    image_attachments
            )
            newMessage.createDate.toString()
            dbHelper.saveMessage(newMessage, guid)
            newMessage
        }
    }

    suspend fun sendMessage(guid: String, message: Message, context: Context): Boolean {
        return withContext(context = Dispatchers.IO) {
            // One options object is reused for every attachment, so its fields are reset at the
            // start of each pass.
            val o = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            val attachments = message.attachments?.map {
                try {
                    // The options are shared between attachments, so start each one with a bounds-only decode
                    o.inJustDecodeBounds = true
                    o.inSampleSize = 1
                    o.outWidth = -1
                    o.outHeight = -1
                    var fis: InputStream? = context.contentResolver.openInputStream(Uri.parse(it.url))
                    if (fis != null) {
                        BitmapFactory.decodeStream(fis, null, o)
                        fis.close()
                    }
                    val outputStream = ByteArrayOutputStream()

                    // A width or height still at -1 means the bounds decode read no image, and
                    // that attachment is dropped.
                    if (o.outWidth != -1 && o.outHeight != -1) {
                        fis = context.contentResolver.openInputStream(Uri.parse(it.url))
                        if (fis != null) {
                            try {
                                // The longest side is divided by 2048 with integer division. A
                                // 5000x3000 image gives 2 and is decoded at half size, then
                                // recompressed as JPEG at quality 90. A 4000x3000 image gives 1,
                                // so its bytes are copied unchanged.
                                val sampleSize = max(1, max(o.outWidth, o.outHeight) / 2048)
                                if (sampleSize > 1) {
                                    o.inJustDecodeBounds = false
                                    o.inSampleSize = sampleSize
                                    val bitmap = BitmapFactory.decodeStream(fis, null, o)
                                    (bitmap ?: throw IOException("Unable to decode image")).compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                                } else {
                                    Util.copyStream(fis, outputStream)
                                }
                            } finally {
                                fis.close()
                            }
                        }
                        // The MIME type follows the path taken: "image/jpeg" for recompressed
                        // images, otherwise the type found by the bounds decode.
                        TypedByteArray(if (o.inSampleSize > 1) "image/jpeg" else o.outMimeType, outputStream.toByteArray())
                    } else {
                        null
                    }
                } catch (e: IOException) {
                    // An IOException drops only this attachment, and the nulls are filtered out so
                    // the message is still sent.
                    null
                }
            }?.filterNotNull()


            val multipartTypedOutput = MultipartTypedOutput()

            // The text goes in a "message" part, and each remaining attachment is added as its own
            // "file" part.
            multipartTypedOutput.addPart(
                    "message",
                    TypedString(message.messageText)
            )
            attachments?.forEach {
                multipartTypedOutput.addPart("file", it)
            }


            try {
                val sentMessage = igcService.sendMessage(
                        guid,
                        multipartTypedOutput
                )

                // The stored row is updated with the server's copy of the message, and that copy
                // also becomes the conversation's last message.
                dbHelper.updateMessageStatus(message.localId, sentMessage, Message.SentStatus.SENT)
                dbHelper.updateLastMessage(guid, sentMessage)
            } catch (e: Exception) {
                // Any exception from the send or from the updates marks the message FAILED and
                // shows a failure snippet for the conversation.
                handleSendFailure(message, guid, context)
            }
            // The result is true whether or not the send succeeded, and the outcome is recorded
            // only in the database.
            true
        }
    }
}

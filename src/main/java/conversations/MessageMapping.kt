package conversations

import com.pridetix.geocaching.intro.api.igc.service.SerializableMessage
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.util.parseUtcDateTime

/**
 * A message as the conversation API sends it, made into the app's Message: a server message has
 * been sent and has no local row yet (localId 0); an unparsable or missing date stays null.
 */
fun SerializableMessage.toMessage(): Message = Message(
    0,
    id,
    createdBy,
    messageText,
    createDate?.parseUtcDateTime(),
    Message.SentStatus.SENT,
    false,
    attachments?.map { Message.Attachment(it.url, it.type) }
)

/*
 * Shows the first attachment of a message in the view holder's image. It picks the URL to load,
 * makes a tap open the full image, and starts a Picasso load. The holder and context fields are
 * shared with ImageClickListener and ImageScaleCallback, which read them after this method
 * returns.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.Context;
import android.net.Uri;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

class AttachmentSubscriber extends SimpleSubscriber<List<Message.Attachment>> {
    final MessagesAdapter.MessageViewHolder holder;
    final Context context;

    AttachmentSubscriber(final MessagesAdapter messagesAdapter,
                                 MessagesAdapter.MessageViewHolder holder,
                                 Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onNext(List<Message.Attachment> attachments) {
        // Only the first attachment is used, and an empty list makes get(0) throw.
        Uri uri = Uri.parse(attachments.get(0).url);
        // Only http and https URIs are loaded from the large bucket, and other schemes are loaded
        // as they are. The click handler still gets the unchanged uri.
        Uri display = (uri.getScheme()
                .startsWith("http")) ? Util.withBucket(uri, Util.ImageBucket.LARGE) : uri;
        holder.attachment.setOnClickListener(new ImageClickListener(this, uri));
        RequestCreator creator = Picasso.with(context).load(display);
        creator.d(R.drawable.image_load_fail);
        creator.h();
        creator.a();
        creator.into(holder.attachment, new ImageScaleCallback(this));
    }
}

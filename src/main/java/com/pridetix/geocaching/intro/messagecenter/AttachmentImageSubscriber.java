/*
 * Shows a message's first attachment in its row's attachment ImageView once the attachment list
 * arrives. URIs whose scheme starts with "http" (so http and https) are requested in
 * MiscUtils.withImageSize's LARGE variant, and other schemes are used as they are. The request is
 * bound to the view together with an ImageLoadCallback that sets its scale type. A tap opens the
 * unresized URI through AttachmentClickListener.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.content.Context;
import android.net.Uri;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.igc.Message;
import com.pridetix.geocaching.intro.util.MiscUtils;

import g.f.b.v;
import g.f.b.z;

import java.util.List;

class AttachmentImageSubscriber extends SimpleSubscriber<List<Message.Attachment>> {

	final MessagesAdapter.MessageViewHolder holder;
	final Context context;

	AttachmentImageSubscriber(MessagesAdapter messagesAdapter, MessagesAdapter.MessageViewHolder holder, Context context) {
		super();
		this.holder = holder;
		this.context = context;
	}

	@Override
	public void onNext(List<Message.Attachment> attachments) {
		Uri uri = Uri.parse(attachments.get(0).url);
		final Uri largeUri = (uri.getScheme().startsWith("http"))
				? MiscUtils.withImageSize(uri, MiscUtils.ImageVariant.LARGE)
				: uri;
		holder.attachment.setOnClickListener(new AttachmentClickListener(this, uri));
		z requestCreator = v.a(context).a(largeUri);
		requestCreator.a(R.drawable.image_load_fail);
		requestCreator.d();
		requestCreator.a();
		requestCreator.a(holder.attachment, new ImageLoadCallback(this));
	}
}

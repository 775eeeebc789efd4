/*
 * Adjusts the attachment view of the given AttachmentImageSubscriber's row: a() sets CENTER
 * scaling with no resizing, and b() sets CENTER_CROP to fill the view.
 */
package com.pridetix.geocaching.intro.messagecenter;

import android.widget.ImageView;

class ImageLoadCallback implements g.f.b.e_2 {

	final AttachmentImageSubscriber subscriber;

	ImageLoadCallback(AttachmentImageSubscriber subscriber) {
		super();
		this.subscriber = subscriber;
	}

	@Override
	public void a() {
		subscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void b() {
		subscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}

package com.pridetix.geocaching.intro.messagecenter;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Sets the attachment's scale type: a() shows it centered without scaling, b() crops it to fill
 * the view.
 */
class ImageScaleCallback implements Callback {
    final AttachmentSubscriber attachmentSubscriber;

    ImageScaleCallback(AttachmentSubscriber attachmentSubscriber) {
        this.attachmentSubscriber = attachmentSubscriber;
    }

    @Override
    public void a() {
        attachmentSubscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void b() {
        attachmentSubscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}

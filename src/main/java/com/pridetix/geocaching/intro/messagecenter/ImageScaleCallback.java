package com.pridetix.geocaching.intro.messagecenter;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Sets the attachment's scale type: onSuccess() shows it centered without scaling, onError()
 * crops it to fill the view.
 */
class ImageScaleCallback implements Callback {
    final AttachmentSubscriber attachmentSubscriber;

    ImageScaleCallback(AttachmentSubscriber attachmentSubscriber) {
        this.attachmentSubscriber = attachmentSubscriber;
    }

    @Override
    public void onSuccess() {
        attachmentSubscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onError(Exception e) {
        attachmentSubscriber.holder.attachment.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}

/*
 * Holds one image's description, GUID, name and two URLs as immutable strings, filled from JSON
 * keys through Gson, from a Builder, from a TrackableImage, or back from an Android Parcel.
 * Parceling writes the five strings in a fixed order that the Parcel constructor reads back in the
 * same order.
 */
package com.pridetix.geocaching.intro.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable {

    /**
     * Android calls this to rebuild an Image from a Parcel through the private Parcel constructor,
     * and to size arrays of Images.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (description, imageGuid, mobileUrl, name, url) must match the reads
        // in the Parcel constructor; swapping two lines would silently swap field values on the
        // way back.
        dest.writeString(this.description);
        dest.writeString(this.imageGuid);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    @SerializedName("Description")
    public final String description;

    @SerializedName("ImageGuid")
    public final String imageGuid;

    @SerializedName("MobileUrl")
    public final String mobileUrl;

    @SerializedName("Name")
    public final String name;

    @SerializedName("Url")
    public final String url;

    public Image(String description, String imageGuid, String mobileUrl, String name, String url) {
        this.description = description;
        this.imageGuid = imageGuid;
        this.mobileUrl = mobileUrl;
        this.name = name;
        this.url = url;
    }

    public Image(TrackableImage old) {
        this.description = old.description;
        this.imageGuid = old.imageGuid;
        // Both mobileUrl and url take the TrackableImage's url.
        this.mobileUrl = old.url;
        this.name = old.name;
        this.url = old.url;
    }

    /**
     * Any field never set on the builder stays null here.
     */
    private Image(Builder builder) {
        description = builder.description;
        imageGuid = builder.imageGuid;
        mobileUrl = builder.mobileUrl;
        name = builder.name;
        url = builder.url;
    }

    private Image(Parcel in) {
        this.description = in.readString();
        this.imageGuid = in.readString();
        this.mobileUrl = in.readString();
        this.name = in.readString();
        this.url = in.readString();
    }

    public static class Builder {
        private String description;
        private String imageGuid;
        private String mobileUrl;
        private String name;
        private String url;

        /**
         * Each call makes a new Image from the builder's current values, so one builder can be
         * reused after more setter calls.
         */
        public Image build() {
            return new Image(this);
        }

        public Builder setDescription(String val) {
            description = val;
            return this;
        }

        public Builder setImageGuid(String val) {
            imageGuid = val;
            return this;
        }

        public Builder setMobileUrl(String val) {
            mobileUrl = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }
    }
}

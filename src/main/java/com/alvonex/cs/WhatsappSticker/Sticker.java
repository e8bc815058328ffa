package com.alvonex.cs.WhatsappSticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a pack: its image file name, its emojis and the time it was last modified.
 */

class Sticker implements Parcelable {
    final String imageFileName;
    /**
     * Not set by the public constructor, so it stays 0 until assigned; it is still written to and
     * read from the parcel.
     */
    long lastModified;
    final List<String> emojis;

    Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }


    /**
     * Reads fields in the order writeToParcel writes them (image file name, emojis, lastModified);
     * changing one order without the other misreads the parcel.
     */
    private Sticker(Parcel in) {
        this.imageFileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.lastModified = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(lastModified);
    }
}

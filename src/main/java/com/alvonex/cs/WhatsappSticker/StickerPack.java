package com.alvonex.cs.WhatsappSticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack with its identifier, the paths of its images and the time it was last modified.
 */

class StickerPack implements Parcelable {
    final String identifier;
    /**
     * Not set by the public constructor, so it stays 0 until assigned; it is still written to and
     * read from the parcel.
     */
    long lastModified;
    final List<String> imageUris;

    StickerPack(String identifier, List<String> imageUris) {
        this.identifier = identifier;
        this.imageUris = imageUris;
    }


    /**
     * Reads fields in the order writeToParcel writes them (identifier, image list, lastModified);
     * changing one order without the other misreads the parcel.
     */
    private StickerPack(Parcel in) {
        this.identifier = in.readString();
        this.imageUris = in.createStringArrayList();
        this.lastModified = in.readLong();
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(identifier);
        dest.writeStringList(imageUris);
        dest.writeLong(lastModified);
    }
}

/*
 * Holds one sticker pack's metadata, the links set after construction, and the sticker list
 * supplied later through setStickers. Parceling writes every field, including the stickers, and
 * reading them back uses the same order. The constructor and the Parcel constructor are the only
 * places that fill the final fields.
 */
package com.alvonex.cs.WhatsappSticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One WhatsApp sticker pack as described by a pack's contents.json, with the cache folder it was
 * unpacked into (packFolder) and its stickers. Parcelable, because it travels as the
 * "stickerpack" extra to StickerDetailsActivity.
 */
class StickerPack implements Parcelable {
    final String packFolder;
    final String identifier;
    final String name;
    final String publisher;
    final String trayImage;
    final String publisherEmail;
    final String publisherWebsite;
    final String privacyPolicyWebsite;
    final String licenseAgreementWebsite;
    final String imageDataVersion;
    /**
     * Set from the constructor's avoidCache argument.
     */
    final boolean whatsappWillNotCacheStickers;
    final boolean animatedStickerPack;
    /**
     * Not final, so they can be filled after construction; the constructor leaves both null.
     */
    String androidPlayStoreLink;
    String iosAppDownloadLink;
    /**
     * Null until setStickers is called. The list reference is stored as given, so later changes to
     * the caller's list show up here.
     */
    private List<Sticker> stickers;

    StickerPack(String packFolder, String identifier, String name, String publisher, String trayImage, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache, boolean animatedStickerPack) {
        this.packFolder = packFolder;
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImage = trayImage;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.whatsappWillNotCacheStickers = avoidCache;
        this.animatedStickerPack = animatedStickerPack;
    }

    /**
     * Must be called before the pack is parceled if the stickers are to travel with it. A null
     * list parcels as null and reads back as null.
     */
    void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    List<Sticker> getStickers() {
        return stickers;
    }

    void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private StickerPack(Parcel in) {
        packFolder = in.readString();
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImage = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readString();
        // Booleans travel as single bytes: 1 for true, 0 for false, and any non-zero byte reads
        // back as true.
        whatsappWillNotCacheStickers = in.readByte() != 0;
        animatedStickerPack = in.readByte() != 0;
        androidPlayStoreLink = in.readString();
        iosAppDownloadLink = in.readString();
        // Sticker must itself be Parcelable for Sticker.CREATOR to rebuild each element.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    /**
     * Android uses this to rebuild packs from a Parcel, for example when an Intent extra is read
     * on the receiving side.
     */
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
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a write here needs the same change in
        // StickerPack(Parcel). Otherwise every later field is read into the wrong slot.
        dest.writeString(packFolder);
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImage);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (whatsappWillNotCacheStickers ? 1 : 0));
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeString(androidPlayStoreLink);
        dest.writeString(iosAppDownloadLink);
        // Written last to match the createTypedArrayList call, which is the last read in
        // StickerPack(Parcel).
        dest.writeTypedList(stickers);
    }
}

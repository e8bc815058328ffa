/*
 * Turns a contents.json stream into StickerPack objects with their Sticker lists. parse reads the
 * whole stream into memory, parses it as one JSON object, and builds one pack for each
 * sticker_packs entry, giving every pack the file's top-level store links. Any JSONException is
 * rethrown as IllegalStateException, so callers handle only that and IOException.
 */
package com.alvonex.cs.WhatsappSticker;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a contents.json (the same shape WhatsappStickerActivity reads from a downloaded pack) into
 * sticker packs. Used by StickerContentProvider for packs bundled in the app's assets, which have
 * no cache folder, so packFolder is "".
 */
class StickerPackParser {

    /**
     * Throws IOException when the stream cannot be read and IllegalStateException when the JSON is
     * malformed, has no sticker_packs, or a pack lacks a required field or has no stickers.
     */
    @NonNull
    static List<StickerPack> parse(@NonNull InputStream contentsInputStream) throws IOException, IllegalStateException {
        // Buffers the entire stream in 4096-byte chunks before parsing. The stream is not closed
        // here, so closing it stays with the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = contentsInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

        List<StickerPack> stickerPacks = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            // These two links sit at the top level and are copied onto every pack; absent ones
            // become empty strings.
            String androidPlayStoreLink = root.optString("android_play_store_link", "");
            String iosAppDownloadLink = root.optString("ios_app_download_link", "");
            JSONArray packs = root.optJSONArray("sticker_packs");
            if (packs == null) {
                throw new IllegalStateException("sticker_packs is missing");
            }
            // An empty sticker_packs array passes the null check and yields an empty list.
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                // Fields read with getString are required, and their absence raises a
                // JSONException that is caught below. Fields read with optString and optBoolean
                // fall back to empty strings and false.
                StickerPack stickerPack = new StickerPack("",
                        pack.getString("identifier"),
                        pack.getString("name"),
                        pack.getString("publisher"),
                        pack.getString("tray_image_file"),
                        pack.optString("publisher_email", ""),
                        pack.optString("publisher_website", ""),
                        pack.optString("privacy_policy_website", ""),
                        pack.optString("license_agreement_website", ""),
                        pack.getString("image_data_version"),
                        pack.optBoolean("avoid_cache", false),
                        pack.optBoolean("animated_sticker_pack", false));
                stickerPack.setAndroidPlayStoreLink(androidPlayStoreLink);
                stickerPack.iosAppDownloadLink = iosAppDownloadLink;

                JSONArray stickersJson = pack.optJSONArray("stickers");
                // One pack with no stickers aborts the whole parse, so no packs are returned for
                // the file.
                if (stickersJson == null || stickersJson.length() == 0) {
                    throw new IllegalStateException("sticker pack " + stickerPack.identifier + " has no stickers");
                }
                List<Sticker> stickers = new ArrayList<>();
                for (int j = 0; j < stickersJson.length(); j++) {
                    JSONObject sticker = stickersJson.getJSONObject(j);
                    List<String> emojis = new ArrayList<>();
                    JSONArray emojisJson = sticker.optJSONArray("emojis");
                    // emojis is optional, so a sticker without it gets an empty list, while
                    // image_file is required.
                    for (int k = 0; emojisJson != null && k < emojisJson.length(); k++) {
                        emojis.add(emojisJson.getString(k));
                    }
                    stickers.add(new Sticker(sticker.getString("image_file"), emojis));
                }
                stickerPack.setStickers(stickers);
                stickerPacks.add(stickerPack);
            }
        } catch (JSONException e) {
            // Keeps the JSONException as the cause, so its message and stack reach the caller.
            throw new IllegalStateException("contents.json is not valid: " + e.getMessage(), e);
        }
        return stickerPacks;
    }
}

package com.alvonex.cs.WhatsappSticker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp (consumer and business) whether a pack of this app's StickerContentProvider has
 * been added, through WhatsApp's own sticker check provider. With neither app installed the pack
 * counts as not added.
 */
class WhatsAppPackChecker {
    private static final String[] WHATSAPP_PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

    static boolean isPackAdded(Context context, String identifier) {
        for (String whatsappPackage : WHATSAPP_PACKAGES) {
            if (isPackAddedIn(context, whatsappPackage, identifier)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPackAddedIn(Context context, String whatsappPackage, String identifier) {
        String authority = whatsappPackage + ".provider.sticker_whitelist_check";
        if (context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA) == null) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("is_whitelisted")
                .appendQueryParameter("authority", "com.IOIO.cs.provider.StickerContentProvider")
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (RuntimeException e) {
            // WhatsApp refusing the query (e.g. a SecurityException) counts as not added.
            return false;
        }
    }
}

/*
 * Serves sticker pack metadata, sticker lists and sticker image files to WhatsApp through content
 * URIs under one fixed authority. onCreate registers the URI patterns in a static UriMatcher, and
 * query and getType switch on the match code. openAssetFile hands each request to openStickerFile,
 * which opens a file only when the current pack list names it. The pack list and the directory
 * holding the files are public static fields that StickerDetailsActivity overwrites just before
 * asking WhatsApp to add a pack, so answers follow the pack last chosen there. Insert, delete and
 * update are refused.
 */
package com.alvonex.cs.WhatsappSticker;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class StickerContentProvider extends ContentProvider {
    static final String PATH_STICKERS = "stickers";
    private static final String CONTENT_FILE_NAME = "contents.json";
    /**
     * Directory that fetchFile resolves every requested file name against; it stays empty until
     * StickerDetailsActivity sets it to the chosen pack's folder.
     */
    public static String packDirectory = "";
    private static final Uri.Builder builder = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.IOIO.cs.provider.StickerContentProvider");
    public static final Uri METADATA_URI =  builder.appendPath("metadata").build();

    private static final String PATH_METADATA = "metadata";

    /**
     * Match codes returned by MATCHER; getType maps 4 to image/webp and 5 to image/png, while
     * query accepts only 1 to 3.
     */
    private static final int METADATA = 1;
    private static final int METADATA_FOR_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    private static final int STICKER_PACK_TRAY_ICON = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Packs read by every query and file check. The field starts as an empty list, not null, so
     * getStickerPacks reads contents.json only if some code sets it to null.
     */
    public static List<StickerPack> stickerPacks = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // The check passes when the package name is a prefix of the authority, e.g. package
        // "com.IOIO.cs" with this authority; otherwise the provider fails to start.
        if (!"com.IOIO.cs.provider.StickerContentProvider".startsWith(Objects.requireNonNull(getContext()).getPackageName())) {
            throw new IllegalStateException("your authority (com.IOIO.cs.provider.StickerContentProvider) for the content provider should start with your package name: " + getContext().getPackageName());
        }

        // Initialize matching URIs
        MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", "metadata", METADATA);
        // "*" matches exactly one path segment, so metadata/<identifier> and stickers/<identifier>
        // match but deeper paths do not.
        MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", PATH_METADATA + "/*", METADATA_FOR_PACK);
        MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", PATH_STICKERS + "/*", STICKERS);

        //Match a sticker asset pack with the identifier and file name
        for (StickerPack stickerPack : getStickerPacks()) {
            // The packs listed when the provider is created get their own asset match codes (the tray
            // as image/png). openAssetFile does not depend on this, since openStickerFile checks the
            // current list itself.
            MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImage, STICKER_PACK_TRAY_ICON);
            for (Sticker sticker : stickerPack.getStickers()) {
                MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", "stickers_asset/" + stickerPack.identifier + "/" + sticker.imageFileName, STICKERS_ASSET);
            }
        }
        // The list is usually still empty here (StickerDetailsActivity fills it later), so any
        // other asset URI is matched as a sticker file.
        MATCHER.addURI("com.IOIO.cs.provider.StickerContentProvider", "stickers_asset/*/*", STICKERS_ASSET);

        // Returning true marks the provider as loaded; no pack data is read here.
        return true;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {
        final int matchCode;
        List<String> pathSegments;
        matchCode = MATCHER.match(uri);
        pathSegments = uri.getPathSegments();
        // The match code and the last three path segments are only logged. The file choice happens
        // in openStickerFile whatever the code is, and mode is not consulted, since files are
        // always opened read-only.
        Log.d("", "openFile: "+ matchCode + uri+"\n"+uri.getAuthority()+"\n"+pathSegments.get(pathSegments.size() - 3)+"/"+"\n"+pathSegments.get(pathSegments.size() - 2)+"/"+"\n"+pathSegments.get(pathSegments.size() - 1));
        return openStickerFile(uri);

    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // METADATA lists every pack, METADATA_FOR_PACK one pack and STICKERS one pack's files;
        // asset URIs and unmatched URIs throw.
        final int code = MATCHER.match(uri);
        if (code == METADATA) {
            return queryAllPacks(uri);
        } else if (code == METADATA_FOR_PACK) {
            return queryPackById(uri);
        } else if (code == STICKERS) {
            return queryStickerFiles(uri);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // The dir types mark cursors that can hold many rows, and the item type marks a single
        // pack.
        final int matchCode = MATCHER.match(uri);
        switch (matchCode) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd.com.IOIO.cs.provider.StickerContentProvider." + PATH_METADATA;
            case METADATA_FOR_PACK:
                return "vnd.android.cursor.item/vnd.com.IOIO.cs.provider.StickerContentProvider." + PATH_METADATA;
            case STICKERS:
                return "vnd.android.cursor.dir/vnd.com.IOIO.cs.provider.StickerContentProvider." + PATH_STICKERS;
            case STICKERS_ASSET:
                return "image/webp";
            case STICKER_PACK_TRAY_ICON:
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        // Pack data changes only through the static fields, never through a ContentResolver.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    private Cursor queryPackById(@NonNull Uri uri) {
        // Matches the exact identifier; an unknown identifier gives a cursor with the columns and
        // no rows instead of an error.
        final String identifier = uri.getLastPathSegment();
        for (StickerPack stickerPack : getStickerPacks()) {
            if (identifier.equals(stickerPack.identifier)) {
                return buildMetadataCursor(uri, Collections.singletonList(stickerPack));
            }
        }

        return buildMetadataCursor(uri, new ArrayList<StickerPack>());
    }

    @NonNull
    private Cursor buildMetadataCursor(@NonNull Uri uri, @NonNull List<StickerPack> stickerPacks) {
        // Column names and the add calls below must stay in the same order, since RowBuilder.add
        // fills columns left to right.
        final MatrixCursor cursor = new MatrixCursor(
                new String[]{
                        "sticker_pack_identifier",
                        "sticker_pack_name",
                        "sticker_pack_publisher",
                        "sticker_pack_icon",
                        "android_play_store_link",
                        "ios_app_download_link",
                        "sticker_pack_publisher_email",
                        "sticker_pack_publisher_website",
                        "sticker_pack_privacy_policy_website",
                        "sticker_pack_license_agreement_website",
                        "image_data_version",
                        "whatsapp_will_not_cache_stickers",
                        "animated_sticker_pack",
                }
        );
        for (StickerPack stickerPack : stickerPacks) {
            final MatrixCursor.RowBuilder builder = cursor.newRow();

            builder.add(stickerPack.identifier);
            builder.add(stickerPack.name);
            builder.add(stickerPack.publisher);
            builder.add(stickerPack.trayImage);
            builder.add(stickerPack.androidPlayStoreLink);
            builder.add(stickerPack.iosAppDownloadLink);
            builder.add(stickerPack.publisherEmail);
            builder.add(stickerPack.publisherWebsite);
            builder.add(stickerPack.privacyPolicyWebsite);
            builder.add(stickerPack.licenseAgreementWebsite);
            builder.add(stickerPack.imageDataVersion);
            // The flags are written as 1 or 0, since the cursor carries them as integers.
            builder.add(stickerPack.whatsappWillNotCacheStickers ? 1 : 0);
            builder.add(stickerPack.animatedStickerPack ? 1 : 0);
        }
        // Registers the URI so observers of it are told of changes later notified on it.
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @NonNull
    private Cursor queryStickerFiles(@NonNull Uri uri) {
        // Each pack whose identifier matches adds rows, one per sticker: its file name and its
        // emojis joined by commas, e.g. emojis a and b become "a,b".
        final String identifier = uri.getLastPathSegment();
        final MatrixCursor cursor = new MatrixCursor(
                new String[]{"sticker_file_name", "sticker_emoji"});
        for (StickerPack stickerPack : getStickerPacks()) {
            if (identifier.equals(stickerPack.identifier)) {
                for (Sticker sticker : stickerPack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
        }
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @NonNull
    private Cursor queryAllPacks(@NonNull Uri uri) {
        // Uses the whole current list, so after StickerDetailsActivity sets a single pack this
        // returns one row.
        return buildMetadataCursor(uri, getStickerPacks());
    }

    @Nullable
    private AssetFileDescriptor openStickerFile(Uri uri) throws IllegalArgumentException {
        final AssetManager am = Objects.requireNonNull(getContext()).getAssets();
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() != 3) {
            throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
        }
        String fileName = pathSegments.get(pathSegments.size() - 1);
        final String identifier = pathSegments.get(pathSegments.size() - 2);
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        }

        //making sure the file that is trying to be fetched is in the list of stickers
        for (StickerPack stickerPack : getStickerPacks()) {
            // A file is opened only when the identifier matches a pack and the name equals that
            // pack's tray image or one of its sticker files; any other request falls through and
            // gets null.
            if (identifier.equals(stickerPack.identifier)) {
                if (fileName.equals(stickerPack.trayImage)) {
                    return fetchFile(uri, am, fileName, identifier);
                } else {
                    for (Sticker sticker : stickerPack.getStickers()) {
                        if (fileName.equals(sticker.imageFileName)) {
                            return fetchFile(uri, am, fileName, identifier);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private AssetFileDescriptor fetchFile(@NonNull Uri uri, @NonNull AssetManager am, @NonNull String fileName, @NonNull String identifier) {
        File f;
        try {
            if (fileName.endsWith(".png")) {
                // The file is looked up under packDirectory by name alone; the identifier from the
                // URI served only to pick the pack in the check before this call.
                f = new File(packDirectory, fileName);
            } else {
                f = new File(packDirectory, fileName);
            }
            // A missing file is only logged here; ParcelFileDescriptor.open then throws
            // FileNotFoundException, an IOException, so the catch returns null.
            if(!f.exists()) {
                Log.d("fetFile", "StickerPack dir not found");
            }
            Log.d("fetchFile", "StickerPack " + f.getPath());
            // Offset 0 with UNKNOWN_LENGTH exposes the whole file.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);

        } catch (IOException e) {
            Log.e(Objects.requireNonNull(getContext()).getPackageName(), "IOException when getting asset file, uri:" + uri, e);
            return null;
        }
    }

    private List<StickerPack> getStickerPacks() {
        if (stickerPacks == null) {
            loadStickerPacks(Objects.requireNonNull(getContext()));
        }
        return stickerPacks;
    }

    /**
     * Synchronized so two threads that find the list null do not parse contents.json at once; read
     * or parse errors become a RuntimeException that names the file.
     */
    private synchronized void loadStickerPacks(@NonNull Context context) {
        try (InputStream contentsInputStream = context.getAssets().open(CONTENT_FILE_NAME)) {
            stickerPacks = StickerPackParser.parse(contentsInputStream);
        } catch (IOException | IllegalStateException e) {
            throw new RuntimeException(CONTENT_FILE_NAME + " file has some issues: " + e.getMessage(), e);
        }
    }
}

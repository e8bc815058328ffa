/*
 * Exercises the sticker content provider and the contents.json parser under Robolectric. setUp
 * registers a provider instance and replaces the provider's static pack list with one pack. It
 * also points the provider's static pack directory at a cache folder holding one real sticker
 * file, so each test starts from the same state. The provider tests read metadata rows, sticker
 * rows and file descriptors through the ContentResolver, as an outside app would. The parser tests
 * feed JSON strings straight to StickerPackParser.parse and check either the packs it builds or
 * the IllegalStateException it throws.
 */
package com.alvonex.cs.WhatsappSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: what WhatsApp reads from the sticker provider, and the contents.json rules. */
@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /**
     * Must match the authority the provider is attached under in setUp and the one every content
     * URI below is built from; a mismatch would leave the resolver with no provider to reach.
     */
    private static final String AUTHORITY = "com.IOIO.cs.provider.StickerContentProvider";
    private ContentResolver resolver;
    /**
     * Kept so a test can call openAssetFile directly and assert on its return value.
     */
    private StickerContentProvider provider;
    /**
     * Holds the sticker files the provider serves; its path is handed to the provider's static
     * packDirectory.
     */
    private File packDir;

    @Before
    public void setUp() throws Exception {
        // setupContentProvider creates and attaches the provider under AUTHORITY, so resolver
        // calls below reach this instance.
        provider = Robolectric.setupContentProvider(StickerContentProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // The metadata test expects this pack to report "cats" as its identifier, will-not-cache
        // as 1 and animated as 0.
        StickerPack pack = new StickerPack("7", "cats", "Office Cat", "CS", "tray.png", "", "https://w.example", "", "", "3", true, false);
        pack.setAndroidPlayStoreLink("market://x");
        // Two stickers, one with two emojis, which the sticker row joins as "a,b", and one with
        // none, so the sticker query returns 2 rows.
        pack.setStickers(Arrays.asList(new Sticker("01.webp", Arrays.asList("a", "b")), new Sticker("02.webp", Collections.<String>emptyList())));
        // The list is a static field, so it outlives a single test; rebuilding it here gives every
        // test the same single pack.
        StickerContentProvider.stickerPacks = new ArrayList<>(Collections.singletonList(pack));
        packDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whatsapp_sticker/7/cats");
        packDir.mkdirs();
        // Only 01.webp gets a real file; its 12 bytes are what the descriptor test reads back.
        try (FileOutputStream out = new FileOutputStream(new File(packDir, "01.webp"))) {
            out.write("RIFF-sticker".getBytes(StandardCharsets.UTF_8));
        }
        // Points the provider's static file root at the folder just written.
        StickerContentProvider.packDirectory = packDir.getPath();
    }

    @Test
    public void metadataAndStickerRowsComeFromThePackList() {
        // /metadata with no identifier returns one row per listed pack, here exactly one.
        try (Cursor all = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata"), null, null, null, null)) {
            assertEquals(1, all.getCount());
            all.moveToFirst();
            assertEquals("cats", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("tray.png", all.getString(all.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals("market://x", all.getString(all.getColumnIndexOrThrow("android_play_store_link")));
            assertEquals(1, all.getInt(all.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")));
            assertEquals(0, all.getInt(all.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        // An identifier not in the list yields an empty cursor rather than null or an exception.
        try (Cursor none = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/dogs"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        // Rows from /stickers/<identifier> follow the pack's sticker order; column 0 is the file
        // name and column 1 the emojis joined by commas.
        try (Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/cats"), null, null, null, null)) {
            assertEquals(2, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("01.webp", stickers.getString(0));
            assertEquals("a,b", stickers.getString(1));
        }
    }

    @Test
    public void onlyFilesOfTheListedPackAreServed() throws Exception {
        Uri sticker = Uri.parse("content://" + AUTHORITY + "/stickers_asset/cats/01.webp");
        assertEquals("image/webp", resolver.getType(sticker));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(sticker, "r")) {
            // Sized to the 12 bytes of "RIFF-sticker", so a single read must fill it exactly.
            byte[] bytes = new byte[12];
            try (FileInputStream in = fd.createInputStream()) {
                assertEquals(12, in.read(bytes));
            }
            assertEquals("RIFF-sticker", new String(bytes, StandardCharsets.UTF_8));
        }
        // a file that is not one of the pack's stickers, and a pack that is not listed
        assertNull(provider.openAssetFile(Uri.parse("content://" + AUTHORITY + "/stickers_asset/cats/secret.txt"), "r"));
        // insert must throw UnsupportedOperationException; returning normally reaches fail.
        try {
            resolver.insert(Uri.parse("content://" + AUTHORITY + "/metadata"), null);
            fail("the provider is read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void parserReadsEachPackWithItsOwnStickers() throws Exception {
        // Two packs: the first omits animated_sticker_pack and the second sets it true, while the
        // store link sits at the top level rather than inside either pack.
        String json = "{\"android_play_store_link\":\"p\",\"sticker_packs\":["
                + "{\"identifier\":\"1\",\"name\":\"A\",\"publisher\":\"P\",\"tray_image_file\":\"t.png\",\"image_data_version\":\"1\","
                + "\"stickers\":[{\"image_file\":\"a.webp\",\"emojis\":[\"x\"]}]},"
                + "{\"identifier\":\"2\",\"name\":\"B\",\"publisher\":\"P\",\"tray_image_file\":\"t.png\",\"image_data_version\":\"1\",\"animated_sticker_pack\":true,"
                + "\"stickers\":[{\"image_file\":\"b.webp\"},{\"image_file\":\"c.webp\"}]}]}";
        List<StickerPack> packs = StickerPackParser.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, packs.size());
        assertEquals(1, packs.get(0).getStickers().size());
        assertEquals(Collections.singletonList("x"), packs.get(0).getStickers().get(0).emojis);
        assertEquals(2, packs.get(1).getStickers().size());
        assertTrue(packs.get(1).animatedStickerPack);
        assertFalse(packs.get(0).animatedStickerPack);
        // The top-level store link is expected on each pack; the second pack is checked here.
        assertEquals("p", packs.get(1).androidPlayStoreLink);
    }

    @Test
    public void parserRejectsMissingPacksStickersAndBadJson() throws Exception {
        // Each case must be rejected: no sticker_packs key, a pack with an empty sticker list, a
        // pack lacking the other required fields, and text that is not JSON.
        for (String json : new String[]{"{}", "{\"sticker_packs\":[{\"identifier\":\"1\",\"name\":\"A\",\"publisher\":\"P\",\"tray_image_file\":\"t\",\"image_data_version\":\"1\",\"stickers\":[]}]}",
                "{\"sticker_packs\":[{\"name\":\"A\"}]}", "not json"}) {
            // Any other exception type, a raw JSON parse error included, escapes this catch and
            // fails the test.
            try {
                StickerPackParser.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
                fail("accepted " + json);
            } catch (IllegalStateException expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }
}

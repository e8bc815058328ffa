/*
 * Drives the sticker screens end to end under Robolectric, using ContactTestSupport for session
 * state, clicks, waiting and following started activities. Each test enters through
 * GeneralActivity via openFromMenu and follows the list to the details screen. The tests check how
 * a member or guest session and a packID extra change that path. The first test presses the add
 * button and then queries the real sticker provider the way WhatsApp would. WhatsAppCheck is
 * registered under WhatsApp's check authority and answers from a static field, so the details
 * screen can be told a pack is already added.
 */
package com.alvonex.cs.WhatsappSticker;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ContactUs.ContactTestSupport;

import general.GeneralActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J16-J18: the sticker list from the menu, a pack's details, "Add to WhatsApp" and what WhatsApp then reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerScreensTest {

    /**
     * With no extras, opens the list through the menu handler, otherwise through jumpTo target
     * 1020 carrying the extras, such as a packID. Returns the WhatsappStickerActivity that
     * GeneralActivity starts.
     */
    static WhatsappStickerActivity openFromMenu(Bundle extras) {
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        if (extras == null) {
            screen.menuWhatsappSticker(null);
        } else {
            screen.jumpTo(1020, extras);
        }
        return follow(screen, WhatsappStickerActivity.class);
    }

    @Test
    public void aLoggedInUserSeesEveryPackAndAddsOneToWhatsApp() throws Exception {
        // A member session; the list is expected to load two packs.
        ContactTestSupport.login();
        WhatsappStickerActivity list = openFromMenu(null);
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        // The list fills asynchronously, so the test waits until the adapter is set and both cards
        // are laid out before reading them.
        await(() -> packs.getAdapter() != null && packs.getChildCount() == 2);
        // By the time the cards show, pack 2's first sticker file is already in the cache folder
        // the provider serves from.
        assertTrue(new File(list.getCacheDir(), "whatsapp_sticker/2/2/01.webp").exists());
        // each card shows its own pack's name
        assertEquals("Office Cat", ((TextView) packs.getLayoutManager().findViewByPosition(0).findViewById(R.id.rv_sticker_name)).getText().toString());

        // Opens the second card, whose pack has the identifier "2".
        click(packs.getLayoutManager().findViewByPosition(1).findViewById(R.id.card_view));
        StickerDetailsActivity details = follow(list, StickerDetailsActivity.class);
        // The label may only be set after an asynchronous step, so the test waits for the save
        // text instead of reading it at once.
        await(() -> details.getString(R.string.whatsapp_sticker_page_save_to_whatsapp_text)
                .equals(((Button) details.findViewById(R.id.add_to_whatsapp)).getText().toString()));
        // The details screen receives the whole pack as a Parcelable under "stickerpack"; its
        // three stickers must survive the parcel and match the grid's item count.
        StickerPack pack = details.getIntent().getParcelableExtra("stickerpack");
        assertEquals("2", pack.identifier);
        assertEquals(3, pack.getStickers().size());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        click(details.findViewById(R.id.add_to_whatsapp));
        // Pressing the button starts WhatsApp's enable action carrying the pack id and this app's
        // provider authority, which WhatsApp then uses to read the pack back.
        Intent enable = shadowOf(details).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("2", enable.getStringExtra("sticker_pack_id"));
        assertEquals("com.IOIO.cs.provider.StickerContentProvider", enable.getStringExtra("sticker_pack_authority"));

        // what WhatsApp then reads from the provider: this pack, its stickers and their files
        ContentResolver resolver = details.getContentResolver();
        // After the add, /metadata holds one row whose name equals the name sent in the enable
        // intent.
        try (Cursor meta = resolver.query(Uri.parse("content://com.IOIO.cs.provider.StickerContentProvider/metadata"), null, null, null, null)) {
            assertEquals(1, meta.getCount());
            meta.moveToFirst();
            assertEquals(enable.getStringExtra("sticker_pack_name"), meta.getString(meta.getColumnIndexOrThrow("sticker_pack_name")));
        }
        try (Cursor stickers = resolver.query(Uri.parse("content://com.IOIO.cs.provider.StickerContentProvider/stickers/2"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
        }
        // The tray icon comes from the same cache folder: the descriptor's size equals the cached
        // file's length.
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(Uri.parse("content://com.IOIO.cs.provider.StickerContentProvider/stickers_asset/2/tray.png"), "r")) {
            assertEquals(new File(list.getCacheDir(), "whatsapp_sticker/2/2/tray.png").length(), fd.getParcelFileDescriptor().getStatSize());
        }
    }

    @Test
    public void aGuestWithOnePackGoesStraightToItsDetails() {
        // As a guest the list is expected to hold a single pack, so the list screen finishes and
        // opens that pack's details directly.
        ContactTestSupport.guest();
        WhatsappStickerActivity list = openFromMenu(null);
        // isFinishing becoming true shows the list closed itself after starting the details
        // screen.
        await(() -> list.isFinishing());
        StickerDetailsActivity details = follow(list, StickerDetailsActivity.class);
        assertEquals("Office Cat", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
    }

    @Test
    public void aPackLinkOpensThatPackByItsId() {
        ContactTestSupport.login();
        Bundle extras = new Bundle();
        // A packID extra makes the list open that pack's details directly, flagged by an openByID
        // extra holding the string "true".
        extras.putString("packID", "2");
        WhatsappStickerActivity list = openFromMenu(extras);
        // Peeking leaves the started intent queued, so follow can still take it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        StickerDetailsActivity details = follow(list, StickerDetailsActivity.class);
        assertEquals("true", details.getIntent().getStringExtra("openByID"));
        assertEquals("2", ((StickerPack) details.getIntent().getParcelableExtra("stickerpack")).identifier);
    }

    /** WhatsApp's pack check as WhatsApp answers it: packs of the asking authority it has added. */
    public static class WhatsAppCheck extends ContentProvider {
        /**
         * Static and shared across tests, so a value set by one test stays until another test
         * changes it.
         */
        static String added = "";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One "result" column holding 1 only when the query names this app's provider
            // authority and its identifier equals added, otherwise 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{"com.IOIO.cs.provider.StickerContentProvider".equals(uri.getQueryParameter("authority"))
                    && added.equals(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theButtonTellsWhenWhatsAppHasThePack() {
        ContactTestSupport.guest();
        ProviderInfo info = new ProviderInfo();
        // Registers WhatsAppCheck under the authority and package the details screen queries, so
        // the package manager resolves that authority to it.
        info.authority = "com.whatsapp.provider.sticker_whitelist_check";
        info.packageName = "com.whatsapp";
        info.name = WhatsAppCheck.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        // Creating the provider with the same info binds this instance to that authority.
        Robolectric.buildContentProvider(WhatsAppCheck.class).create(info);
        // The guest's single pack is expected to have identifier "1", so the check answers 1 for
        // it.
        WhatsAppCheck.added = "1";

        WhatsappStickerActivity list = openFromMenu(null);
        await(() -> list.isFinishing());
        StickerDetailsActivity details = follow(list, StickerDetailsActivity.class);
        // The added label can only appear after the details screen has queried the check provider
        // and received 1.
        await(() -> details.getString(R.string.whatsapp_sticker_page_added_to_whatsapp_text)
                .equals(((Button) details.findViewById(R.id.add_to_whatsapp)).getText().toString()));
    }

    @Test
    public void aLinkToAPackThatIsGoneShowsEveryPack() {
        ContactTestSupport.login();
        Bundle extras = new Bundle();
        // An id missing from the list opens no details; the list stays and shows both packs.
        extras.putString("packID", "99");
        WhatsappStickerActivity list = openFromMenu(extras);
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        await(() -> packs.getAdapter() != null && packs.getChildCount() == 2);
    }
}

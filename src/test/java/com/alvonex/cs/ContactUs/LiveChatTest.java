/*
 * Covers the FAQ and live-chat screens. It checks the FAQ screen's grouped question list with its
 * expanding answers, and the live-chat WebView's start URL built from the session id. It also
 * checks interceptDownload, which fetches attachment links natively using the chat keys read from
 * a WebView cookie. The tall screen qualifier gives the recycler views room to lay out the rows
 * that findViewByPosition must return. The failure test stops the replacement server and starts it
 * again before it returns.
 */
package com.alvonex.cs.ContactUs;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ReplacementServer;

/** J7-J8: the FAQ / live-chat screen from the general page, and the live chat with its attachments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LiveChatTest {

    @Test
    public void faqRowListsTheGroupsAndOpensTheLiveChatPage() {
        // login returns the session id, which must appear in the chat URL checked at the end of
        // the test.
        String sid = ContactTestSupport.login();
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        click(tabs.findViewById(R.id.faq_live_chat_ll));
        ContactUsFAQLiveChatActivity faq = follow(tabs, ContactUsFAQLiveChatActivity.class);

        RecyclerView groups = faq.findViewById(R.id.faqHeaderList);
        // The group list is filled only after the FAQ reply arrives, so the test waits for an
        // adapter with at least one laid-out child.
        await(() -> groups.getAdapter() != null && groups.getChildCount() > 0);
        View first = groups.getLayoutManager().findViewByPosition(0);
        assertEquals("Bills and payment", ((TextView) first.findViewById(R.id.faqHeaderTitleText)).getText().toString());
        RecyclerView questions = first.findViewById(R.id.headerFAQList);
        // The first group holds two questions; the question at position 1 is the one expanded
        // below.
        assertEquals(2, questions.getAdapter().getItemCount());

        // a tap on a question shows its answer
        View question = questions.getLayoutManager().findViewByPosition(1);
        // Answers start collapsed as GONE; tapping a title expands only that question.
        assertEquals(View.GONE, question.findViewById(R.id.faqDescText).getVisibility());
        click(question.findViewById(R.id.faqTitleView));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again after idling, so the assertions read the view bound after the
        // expansion.
        View expanded = questions.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.faqDescText).getVisibility());
        assertEquals("By FPS, PPS, 7-Eleven or autopay.", ((TextView) expanded.findViewById(R.id.faqDescText)).getText().toString());

        click(faq.findViewById(R.id.liveChatBtn));
        ContactUsLiveChatActivity chat = follow(faq, ContactUsLiveChatActivity.class);
        WebView page = chat.findViewById(R.id.liveChatWebview);
        // The expected URL carries the sid from login, brand 1010 and the English language that
        // guest stores.
        assertEquals("https://sdeweb.telco.example/cs/csportal?action=602&sid=" + sid + "&brand=1010&lang=en",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void faqListFailureShowsTheConnectionError() {
        ContactTestSupport.guest();
        // With the server stopped before the activity is built, the FAQ request fails. The screen
        // must then show a dialog and never set an adapter on the list.
        ReplacementServer.stop();
        ContactUsFAQLiveChatActivity faq = Robolectric.buildActivity(ContactUsFAQLiveChatActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(null, ((RecyclerView) faq.findViewById(R.id.faqHeaderList)).getAdapter());
        // The server is started again before the test returns.
        ReplacementServer.start();
    }

    @Test
    public void chatAttachmentLinksAreDownloadedWithTheChatKeys() throws Exception {
        ContactTestSupport.guest();
        ContactUsLiveChatActivity chat = Robolectric.buildActivity(ContactUsLiveChatActivity.class).setup().get();
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = chat.findViewById(R.id.liveChatWebview);
        String url = "https://livechathost.chatvendor.example/brand-b/chat/f-1/download";
        // The cookie value is URL-encoded JSON holding chatId and secureKey, the keys
        // interceptDownload sends with its request.
        CookieManager.getInstance().setCookie(url, "_genesys.widgets.webchat.state.keys="
                + URLEncoder.encode("{\"chatId\":\"c-1001\",\"secureKey\":\"k-7f3a\"}", "UTF-8"));

        // the vendor's download link is fetched natively; other pages are left to the WebView
        assertFalse(chat.interceptDownload(page, "https://livechathost.chatvendor.example/brand-b/chat/"));
        assertTrue(chat.interceptDownload(page, url));
        // The file name and its text come from the replacement server's reply to the download
        // link, saved under the public Downloads directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bill-note.txt");
        assertTrue(saved.exists());
        assertEquals("Your bill of May is settled.", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void aDownloadLinkWithoutChatCookiesIsTakenOverWithoutACrash() {
        ContactTestSupport.guest();
        ContactUsLiveChatActivity chat = Robolectric.buildActivity(ContactUsLiveChatActivity.class).setup().get();
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = chat.findViewById(R.id.liveChatWebview);
        // With no chat-keys cookie set, the download link is still claimed (true), and the call
        // must return without throwing.
        assertTrue(chat.interceptDownload(page, "https://livechathost.chatvendor.example/brand-b/chat/f-1/download"));
    }
}

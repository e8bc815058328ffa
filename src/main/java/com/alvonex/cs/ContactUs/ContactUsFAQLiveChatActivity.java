/*
 * Builds the FAQ screen. onCreate sets up the list and the live-chat button, then fetchFAQList
 * asks the server for the FAQ groups through Retrofit with Gson. The reply is handled on the UI
 * thread: a 200 reply with a body fills a FAQHeaderAdapter, and any other code or a network
 * failure shows the connection error dialog.
 */
package com.alvonex.cs.ContactUs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.retrofit.CommentApi;
import general.retrofit.LiveChatFAQList;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * FAQ and live-chat entry screen, opened from the Contact Us "FAQ / live chat" row and from the
 * LIVECHAT link (jumpTo 1021). It lists the FAQ groups from the server under their headings and
 * offers the button that opens ContactUsLiveChatActivity.
 */
public class ContactUsFAQLiveChatActivity extends GeneralActivity {
    RecyclerView faqHeaderList;
    FAQHeaderAdapter faqHeaderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_faq_live_chat);

        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.contactus_faq_live_chat_title));
        }

        faqHeaderList = findViewById(R.id.faqHeaderList);
        faqHeaderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        Button liveChatBtn = findViewById(R.id.liveChatBtn);
        liveChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Bundle is passed, so the live-chat screen gets no arguments from here.
                switchToActivityWithBundleObject(ContactUsLiveChatActivity.class, new Bundle());
            }
        });

        fetchFAQList();
    }

    // Requests the FAQ groups (action 603) and shows them under their headings.
    void fetchFAQList() {
        // A new Retrofit client and OkHttpClient are built on every call, so nothing is shared
        // between fetches.
        CommentApi service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(new OkHttpClient())
                .build().create(CommentApi.class);

        // The language is "chi" only when the app language equals "zh" ignoring case, otherwise
        // "eng"; the brand comes from brandForAPI.
        Call<List<LiveChatFAQList>> call = service.getLiveChatFAQList("603",
                (getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng"),
                brandForAPI());
        call.enqueue(new Callback<List<LiveChatFAQList>>() {
            @Override
            public void onResponse(Call<List<LiveChatFAQList>> call, final Response<List<LiveChatFAQList>> response) {
                // runOnUiThread makes sure the RecyclerView is touched only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 with a null body counts as an error too, and so does any other
                        // code, including other 2xx codes.
                        if (response.code() == 200 && response.body() != null) {
                            // Each successful reply replaces the adapter rather than updating the
                            // old one.
                            faqHeaderAdapter = new FAQHeaderAdapter(ContactUsFAQLiveChatActivity.this, response.body());
                            faqHeaderList.setAdapter(faqHeaderAdapter);
                        } else {
                            PrintLog.e("Action603", "code " + response.code());
                            showConnectionErrorDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<List<LiveChatFAQList>> call, Throwable throwable) {
                // onFailure covers network and conversion errors, which never reach onResponse.
                PrintLog.e("Action603 onFailure", throwable.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConnectionErrorDialog();
                    }
                });
            }
        });
    }
}

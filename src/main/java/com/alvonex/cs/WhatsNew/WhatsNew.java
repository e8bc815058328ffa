/*
 * Shows "what's new" entries in a two-column grid, fetched through Retrofit from the portal, with
 * a copy cached in shared preferences as a fallback. onCreate sets up the grid, the two lists and
 * an optional push target id. onResume then either loads the cache when offline or calls
 * fetchWhatsNew. A response with a NEWS section is serialized with Gson into the cache and passed
 * to showNews; failures, null bodies and missing NEWS fall back to loadCachedNews, which
 * deserializes that same JSON into showNews. showNews rebuilds both lists with the same objects in
 * the same order, then opens the item named by a push notification if one matches.
 */
package com.alvonex.cs.WhatsNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.GridRecycleListAdapter;
import general.PrintLog;
import general.RecyclerItemClickListener;
import general.TransparentProgressDialog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.retrofit.CommentApi;
import general.retrofit.WhatsNewInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhatsNew extends GeneralActivity implements AsyncTaskListener {
    RecyclerView recyclerView;
    TransparentProgressDialog progressDialog;
    /**
     * Set in onCreate and handed to the grid adapter. onDestroy clears it only while it still
     * points to that activity, so an older instance being destroyed does not wipe a newer one.
     */
    public static WhatsNew instance;
    /**
     * An empty value means no push jump. The value is compared with each item's dateTime, not its
     * id, and is reset to "" after one lookup.
     */
    String pushTargetId = "";

    /**
     * Backs the grid adapter; holds the same objects, in the same order, as cachedItems.
     */
    List<WhatsNewItem> newsItems;

    /**
     * Read by onClickHandler and by the push lookup, so grid positions map directly onto it.
     */
    ArrayList<WhatsNewItem> cachedItems;

    public void fetchWhatsNew() {

        // A new dialog is made on each fetch. Any exception from show is only logged, and the
        // request still goes ahead.
        progressDialog = new TransparentProgressDialog(WhatsNew.this, false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }


        CommentApi commentApi;
        String brand = brandForAPI();
        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh"))
            lang = "chi";
        else
            lang = "eng";

        String sid = getSid();

        // A new client and a new Retrofit instance are built on every fetch; the base URL is
        // combined with the path declared in CommentApi.
        OkHttpClient client = new OkHttpClient();
        Retrofit builtRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(client)
                .build();

        commentApi = builtRetrofit.create(CommentApi.class);

        Call<WhatsNewInfo> whatsNewInfoCall;

        // Both calls send action "210" and "corp"; the sid is only sent when getSid returns a
        // non-empty value.
        if (sid.equalsIgnoreCase("")) {
            whatsNewInfoCall = commentApi.getWhatsNewContent("210", lang,
                    brand, "android",
                    getVersionName(),
                    "corp");
        }
        else
        {
            whatsNewInfoCall = commentApi.getWhatsNewContentWithSid("210", lang,
                    brand, "android",
                    getVersionName(), sid,
                    "corp");
        }

        try {
            // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
            // thread, which is what lets them dismiss the dialog and update the grid.
            whatsNewInfoCall.enqueue(new Callback<WhatsNewInfo>() {
                @Override
                public void onFailure(Call<WhatsNewInfo> call, Throwable t) {
                    t.printStackTrace();
                    progressDialog.dismiss();
                    // A network failure shows the last cached copy; if none was stored, the grid
                    // is left unchanged.
                    loadCachedNews();
                }

                @Override
                public void onResponse(Call<WhatsNewInfo> call, Response<WhatsNewInfo> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // A null body throws at the log lines below and lands in the catch, which
                        // shows the cached news.
                        WhatsNewInfo responseBody = response.body();
                        PrintLog.e("WhatsNewInfo request", "" + call.request());
                        PrintLog.e("WhatsNewInfo response", "" + response.body().toString());
                        PrintLog.e("WhatsNewInfo mWhatsNewInfo.getNEWS()", "" + responseBody.getNEWS());

                        // The cache is written before showNews runs. A reply without NEWS leaves
                        // the stored copy untouched and shows it instead.
                        if (responseBody.getNEWS() != null) {

                            Gson gParser = Utils.getGsonParser();

                            // The parsed reply is serialized back to JSON, so loadCachedNews can
                            // read it as the same WhatsNewInfo type and reuse showNews.
                            String whatsNewInfoJSONString = gParser.toJson(responseBody);

                            setSingleStringSharedPreferences("whatsnew_cache", "whatsnew_cache_json", whatsNewInfoJSONString);
                            showNews(responseBody);
                        }
                        else
                        {
                            loadCachedNews();
                        }

                    } catch (Exception ex) {
                        // If the body is non-null but something later throws, for example inside
                        // showNews, the cache is not loaded, and items added before the failure
                        // stay in the lists.
                        progressDialog.dismiss();

                        ex.printStackTrace();
                        if (response.body() == null)
                            loadCachedNews();
                    }
                }

            });
        } catch (Exception el) {
            el.printStackTrace();
        }


    }

    public void showNews(WhatsNewInfo responseBody) {

        // Clearing first means that a refresh, or the cache loaded after a fetch, replaces the
        // entries instead of appending to them.
        if (newsItems != null)
            newsItems.clear();
        if (cachedItems !=null)
            cachedItems.clear();

        // Needs getNEWS() and its item list to be non-null; the fetch path checks only getNEWS().
        for (int i = 0; i < responseBody.getNEWS().getITEM().size(); i++) {

            WhatsNewItem newsItem = new WhatsNewItem();
            newsItem.setThumbnail(responseBody.getNEWS().getITEM().get(i).getTHUMBNAIL());
            newsItem.setHtmlCode(responseBody.getNEWS().getITEM().get(i).getHTMLCODE());
            newsItem.setContent(responseBody.getNEWS().getITEM().get(i).getCONTENT());
            newsItem.setId(responseBody.getNEWS().getITEM().get(i).getID());
            newsItem.setMass(responseBody.getNEWS().getITEM().get(i).getMASS());
            newsItem.setUrl(responseBody.getNEWS().getITEM().get(i).getURL());
            // Overwrites the htmlCode set above with an unescaped copy, for example "&lt;p&gt;"
            // becomes "<p>". The patterns contain no regex metacharacters, so replaceAll matches
            // them literally.
            newsItem.setHtmlCode(responseBody.getNEWS().getITEM().get(i).getHTMLCODE().replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
            newsItem.setDateTime(responseBody.getNEWS().getITEM().get(i).getDATETIME());
            newsItem.setCorporate(responseBody.getNEWS().getITEM().get(i).getCORPORATE());
            newsItem.setTitle(responseBody.getNEWS().getITEM().get(i).getTITLE());

            newsItems.add(newsItem);
            cachedItems.add(newsItem);
        }
        // A new adapter is built on every call, so the grid always reflects the lists that were
        // just rebuilt.
        GridRecycleListAdapter gridRecycleListadapter = new GridRecycleListAdapter(newsItems, WhatsNew.instance);
        recyclerView.setAdapter(gridRecycleListadapter);

        // Open the item targeted by a push notification, if any
        if (!pushTargetId.equalsIgnoreCase(""))
        {
            int index = -1;
            // The loop does not break, so when two items share a dateTime the later index wins;
            // the comparison ignores letter case.
            for (int i=0; i<cachedItems.size(); i++)
            {
                if (cachedItems.get(i).getDateTime().equalsIgnoreCase(pushTargetId)) {
                    index = i;
                }
            }

            if (index != -1) {
                fa("wtsnew_item_selected", "news_id", pushTargetId);
                PrintLog.e("WHATSNEW PUSH TARGET ID WAS FOUND", pushTargetId);
                Bundle b = new Bundle();
                b.putString("Action", "WHATSNEW");
                // The push jump passes the item's HTML (Web_Browser loads it as the page) and its
                // id as the title. A normal click uses the fixed "What's new" title instead.
                b.putString("target_url", cachedItems.get(index).getHtmlCode());
                b.putString("target_title", cachedItems.get(index).getId());
                switchToActivityWithBundleObject(Web_Browser.class, b);
                // Clearing the id and removing the extra stop a later refresh or reuse of the same
                // intent from opening the item again.
                pushTargetId = "";
                getIntent().removeExtra("TARGET_ID_PUSH");

            }
            else
            {
                // A push id that matches no item is dropped, so a later refresh does not look for
                // it again.
                pushTargetId = "";
                PrintLog.e("WHATSNEW PUSH TARGET ID NOT FOUND: ", "");
            }
            getIntent().removeExtra("TARGET_ID_PUSH");
        }

    }

    public void loadCachedNews()
    {
        PrintLog.e("whatsnew_loadcache", "pass");

        // The default "" means nothing has been cached yet; in that case only a log line is
        // written and the grid stays as it was.
        String cachedJsonString = getSingleStringSharedPreferences("whatsnew_cache", "whatsnew_cache_json", "");

        if (!cachedJsonString.equalsIgnoreCase(""))
        {
            PrintLog.e("whatsnew_loadcache", "cache not null");
            Gson gParser = Utils.getGsonParser();

            WhatsNewInfo whatsNewInfo = gParser.fromJson(cachedJsonString, WhatsNewInfo.class);

            showNews(whatsNewInfo);

        }
        else
        {
            PrintLog.e("whatsnew_loadcache", "cache is null");
        }
    }


    public void onClickHandler(int position) {
        PrintLog.e("news selected", "" + position);


        // HTML of ten characters or fewer is treated as unusable and shows the error dialog
        // instead of opening.
        if (cachedItems.get(position).getHtmlCode().length() <= 10){
            showConnectionErrorDialog();
        } else {

            // Analytics records dateTime as the news id, the same field that the push lookup
            // matches on.
            fa("wtsnew_item_selected", "news_id", cachedItems.get(position).getDateTime());

            Bundle b = new Bundle();
            b.putString("Action", "WHATSNEW");
            b.putString("target_url", cachedItems.get(position).getHtmlCode());
            b.putString("target_title", getResources().getString(R.string.whats_new));
            switchToActivityWithBundleObject(Web_Browser.class, b);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsnew);
        instance = this;

        fa("screen_views", "screen_name", "wtsnew_home");

        try {

            String targetId = "";
            // getExtras() is null when the activity starts without extras. The resulting exception
            // is swallowed, leaving pushTargetId as "".
            if (getIntent().getExtras().getString("TARGET_ID_PUSH") != null) {
                targetId = getIntent().getExtras().getString("TARGET_ID_PUSH");
                pushTargetId = targetId;
                PrintLog.e("target_id_push", pushTargetId);
            }

        }
        catch (Exception ex) {
        }

        recyclerView = (RecyclerView) findViewById(R.id.news_gridview_recyclerview);
        // Tell the recyclerView to anticipate that each item that is to be displayed is of a fixed size and therefore the recyclerview can optimize for this scenario
        recyclerView.setHasFixedSize(true);
        // With two spans, position 0 returns 2 and fills the row. For example, five items lay out
        // as item 0 alone, then items 1 and 2, then items 3 and 4.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The first item spans both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }

        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                onClickHandler(position);
            }
        }));

        // The lists are created in onCreate, which always runs before onResume starts a fetch, so
        // showNews never sees them null.
        cachedItems = new ArrayList<>();
        newsItems = new ArrayList<>();


        // Only the toolbar depends on checkUserFeatures; onResume still loads news either way.
        if (checkUserFeatures()) {

            Intent i = getIntent();
            int target = i.getIntExtra("target", -1);
            PrintLog.e("WhatsNew target", "" + target);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(target));
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume resumeblocker is empty, so it is set to the current time and loading
        // goes ahead. Later resumes load only when onResumeLockerChecker returns true.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if (resumeblocker.equalsIgnoreCase(""))
                resumeblocker = onResumeLockerGetCurrentTime();

            // With neither mobile data nor Wi-Fi connected, only the cache is shown and no request
            // is made.
            if (!isMobileDataConnection() && !isWifiConnected()) {
                loadCachedNews();
            }
            else
            {
                fetchWhatsNew();
            }
        }

    }
}

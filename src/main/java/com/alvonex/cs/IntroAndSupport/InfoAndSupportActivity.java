/*
 * Fetches the service intro and support items from the server (action 297) and lists their names
 * in a RecyclerView; tapping an item opens its link. onCreate creates fresh lists and starts the
 * request. onTaskCompleted parses the response into the lists and then builds the view.
 * onClickHandler reads those same lists by tap position, so the lists must be filled before
 * setupRecyclerView runs.
 */
package com.alvonex.cs.IntroAndSupport;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

import general.DividerItemDecorator;
import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAndSupportActivity extends GeneralActivity implements AsyncTaskListener {

    RecyclerView recyclerView;
    /**
     * itemNames, itemLinks and itemInApp always grow together, so index i in each is the same
     * item. itemIds gets an entry for every item of a list response, empty when it has no "id";
     * a single-item response adds one only when it carries an "id".
     */
    ArrayList<String> itemNames;
    ArrayList<String> itemLinks;
    ArrayList<String> itemInApp;
    ArrayList<String> itemIds;

    /**
     * Read from the "target" extra with -1 as the default, and used here only to pick the toolbar
     * title.
     */
    int targetId = -1;

    /**
     * Builds a GET query such as "?action=297&lang=eng&brand=B&platform=android&ver=N". lang
     * becomes "chi" for the "zh" app language, and sid is added only when it is non-empty. The
     * task reports back through onTaskCompleted with TaskType.ACTION297.
     */
    public void fetchIntroItems() {
        PrintLog.e("data_request_serviceintro", "pass");

        String brand = brandForAPI();
        String sid = getSid();
        String lang = "";

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        String url = "https://mportal.example/mportal_android.jsp";
        String param = "";
        param += "?";
        param += "action=";
        param += "297";

        param += "&lang="+lang;
        param += "&brand="+brand;
        param += "&platform=android";

        if (!getSid().equalsIgnoreCase("")) {
            param += "&sid="+sid;
        }

        param += "&ver="+getBuildNumber();

        url += param;

        PrintLog.e("data_request_serviceintro request", url);
        GetHttpsAsyncTask task = new GetHttpsAsyncTask(this, this, TaskType.ACTION297, getResources().getString(R.string.alert_loading_msg));
        task.execute(new String[]{url});
    }

    /**
     * The adapter receives itemNames, so row positions match the indexes of the other lists. Each
     * call adds another divider and another touch listener to the same view.
     */
    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.selectionpage_recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider);
        DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClickHandler(position);
            }
        }));

        PrintLog.e("InfoAndSupportActivity", itemNames.toString());
        RecycleListAdapter adapter = new RecycleListAdapter(itemNames);
        recyclerView.setAdapter(adapter);
    }

    /**
     * position indexes the parallel lists filled in onTaskCompleted.
     */
    public void onClickHandler(int position) {
        String selectedName = itemNames.get(position);
        String selectedUrl = itemLinks.get(position);
        String selectedInapp = itemInApp.get(position);
        String target_id = "";

        // An id is used only when itemIds holds more than one entry. For ids ["3","7"] and
        // position 1, the screen name is "service_intro_item_7". With a single id, the name ends
        // in "service_intro_item_".
        if (itemIds.size() > 1) {
            target_id = itemIds.get(position);
        }

        PrintLog.e("selected name", selectedName);
        PrintLog.e("selected url", selectedUrl);
        PrintLog.e("selected inapp", selectedInapp);
        PrintLog.e("selected target_id", target_id);

        //GA item name
        String GA_name = "service_intro_item_" + target_id;
        fa("screen_views", "screen_name", GA_name);

        //If inapp != yes, open external browser
        if (selectedInapp.equalsIgnoreCase("yes")) {
            //Web browser
            Bundle bundle = new Bundle();
            bundle.putString("Action", "GENERAL");
            bundle.putString("target_url", selectedUrl);
            bundle.putString("target_title", selectedName);
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        }
        else {
            openExternalBrowser(selectedUrl);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selectionpage);

        // The lists are cleared and then replaced with new ones below. If checkUserFeatures fails,
        // they stay unset and no request is made, so onTaskCompleted is not reached from this
        // activity.
        if (itemNames != null) {
            itemNames.clear();
        }

        if (itemLinks != null) {
            itemLinks.clear();
        }

        if (itemInApp != null) {
            itemInApp.clear();
        }

        if (itemIds != null) {
            itemIds.clear();
        }

        if (checkUserFeatures()) {
            targetId = this.getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", ""+targetId);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(targetId));

            itemNames = new ArrayList<>();
            itemLinks = new ArrayList<>();
            itemInApp = new ArrayList<>();
            itemIds = new ArrayList<>();

            fetchIntroItems();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTaskCompleted(String result, TaskType task) {
        PrintLog.e("InfoAndSupportActivity", "onTaskCompleted");
        // An empty result is ignored. An "ERROR" result containing "TIMEOUT" goes to the login
        // page without the sid check, and any other error shows the connection dialog. A non-error
        // ACTION297 result containing "TIMEOUT" goes to the login page with the check.
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {

                if (result.contains("TIMEOUT")) {
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle);
                } else {
                    showConnectionErrorDialog();
                }

            } else if (task.equals(TaskType.ACTION297)) {
                PrintLog.e("ACTION_297 onTaskCompleted", result);
                if (result.contains("TIMEOUT")) {
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE, bundle);
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        // Expected shape: {"intro_support":{"item":[...]}}, or "item" as a single
                        // object. A response without "intro_support" shows the connection error
                        // dialog.
                        if (jsonObject.has("intro_support")) {
                            JSONObject step1 = jsonObject.optJSONObject("intro_support");

                            if (step1 != null) {
                                JSONArray step2 = step1.optJSONArray("item");
                                if (step2 != null) {
                                    for(int i=0;i<step2.length();i++)
                                    {
                                        JSONObject obj = step2.getJSONObject(i);

                                        // getString throws when "inapp", "link" or "name" is
                                        // missing. The catch below then stops the loop and skips
                                        // setupRecyclerView, so no list is shown.
                                        String inapp = obj.getString("inapp");
                                        String url = obj.getString("link");
                                        String name = obj.getString("name");
                                        if (obj.has("id")) {
                                            String target_id = obj.getString("id");
                                            itemIds.add(target_id);
                                        } else {
                                            // An empty string keeps itemIds the same length as the
                                            // other lists when an item has no "id".
                                            itemIds.add("");
                                        }

                                        itemNames.add(name);
                                        itemLinks.add(url);
                                        itemInApp.add(inapp);
                                    }
                                }
                                else {
                                    // A single item comes as an object instead of an array
                                    JSONObject step3 = step1.optJSONObject("item");
                                    if (step3 != null) {
                                        String inapp = step3.getString("inapp");
                                        String url = step3.getString("link");
                                        String name = step3.getString("name");
                                        if (step3.has("id")) {
                                            String target_id = step3.getString("id");
                                            itemIds.add(target_id);
                                        }

                                        itemNames.add(name);
                                        itemLinks.add(url);
                                        itemInApp.add(inapp);
                                    }
                                }

                                // This runs even when "item" is absent, which shows an empty list.
                                setupRecyclerView();
                            }
                        }
                        else {
                            showConnectionErrorDialog();
                        }

                    } catch (JSONException e) {
                        // A parse failure is only logged; the user sees no dialog and the list is
                        // not built.
                        PrintLog.e("JSONException", e.toString());
                    }
                }
            }
        }
    }
}

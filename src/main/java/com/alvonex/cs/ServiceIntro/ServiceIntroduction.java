/*
 * Loads service introduction entries from the portal and shows their names in a vertical list.
 * Tapping an entry opens its link either in the in-app browser or in an external one. onCreate
 * creates four lists and calls requestServiceIntro, which starts an async HTTPS task for action
 * 298. onTaskCompleted parses the JSON reply into those lists and then calls setupRecyclerView.
 * The lists stay index-aligned, so position i in names, urls, inAppFlags and targetIds describes
 * one item, and onClickHandler reads all of them at the tapped position.
 */
package com.alvonex.cs.ServiceIntro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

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

public class ServiceIntroduction extends GeneralActivity implements AsyncTaskListener {
    /**
     * Display names given to the adapter; the list position of a name is the tap position used to
     * index the other lists.
     */
    ArrayList<String> names;
    ArrayList<String> urls;
    /**
     * Per-item flag; "yes" in any letter case opens the link in Web_Browser, any other value opens
     * an external browser.
     */
    ArrayList<String> inAppFlags;
    /**
     * Filled in step with the other lists; items without an "id" get an empty entry.
     */
    ArrayList<String> targetIds;
    RecyclerView recyclerView;
    /**
     * Toolbar title selector read from the "target" intent extra, -1 when the extra is absent.
     */
    int target = -1;

    public void requestServiceIntro(){

        PrintLog.e("data_request_serviceintro", "pass");

        String brand = brandForAPI();
        String sid = getSid();
        String lang = "";

        // Only a "zh" app language (any case) maps to "chi"; every other language, including an
        // empty one, maps to "eng".
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        // Builds the query as, for example,
        // "?action=298&lang=eng&brand=<brand>&platform=android&sid=<sid>&ver=<build>", then
        // prefixes the portal URL; the sid pair is left out when getSid returns an empty string.
        String request = "";
        request += "?" + "action=" + "298";
        request += "&lang=" + lang;
        request += "&brand=" + brand;
        request += "&platform=android";
        if (!getSid().equalsIgnoreCase(""))
            request += "&sid=" + sid;
        request += "&ver=" + getBuildNumber();
        request = "https://portal.example/cs/mportal_android.jsp" + request;

        PrintLog.e("data_request_serviceintro request", request);
        // ACTION298 tags the task so onTaskCompleted can tell this reply apart before parsing it.
        new GetHttpsAsyncTask(this,this, TaskType.ACTION298, getResources().getString(R.string.alert_loading_msg)).execute(new String[]{request});
    }

    public void setupRecyclerView()
    {
            // Runs only after parsing has filled the lists, because the adapter below is built
            // from names as it stands at this moment.
            recyclerView = (RecyclerView) findViewById(R.id.selectionpage_recycler_view);
            // Tell the recyclerView to anticipate that each item that is to be displayed is of a fixed size and therefore the recyclerview can optimize for this scenario
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Each call registers another touch listener on the same view; taps pass the adapter
            // position straight to onClickHandler.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    onClickHandler(position);
                }
            }));

            PrintLog.e("service introduction", names.toString());

            // The adapter gets only the names list; urls, inAppFlags and targetIds are read later
            // by position in onClickHandler.
            RecycleListAdapter recycleListAdapter = new RecycleListAdapter(names, null, "ServiceIntroduction");
            recyclerView.setAdapter(recycleListAdapter);

    }


    public void onClickHandler(int position) {
        // Position must be a valid index into names, urls and inAppFlags, which parsing always
        // fills together.
        String selected_name = names.get(position);
        String selected_url = urls.get(position);
        String selected_inapp = inAppFlags.get(position);
        String selected_target_id = "";
        // Target ids are read at the same position. Items without an id give the analytics
        // screen name an empty id.
        if (position < targetIds.size()) {
            selected_target_id = targetIds.get(position);
        }
        PrintLog.e("selected name", selected_name);
        PrintLog.e("selected url", selected_url);
        PrintLog.e("selected inapp", selected_inapp);
        PrintLog.e("selected target_id", selected_target_id);

        // For example, an item with id "12" logs screen name "service_intro_item_12".
        fa("screen_views", "screen_name", "service_intro_item_"+selected_target_id);

        if (selected_inapp.equalsIgnoreCase("yes"))
            {
                Bundle b = new Bundle();
                b.putString("Action", "GENERAL");
                b.putString("target_url", selected_url);
                b.putString("target_title", selected_name);
                switchToActivityWithBundleObject(Web_Browser.class, b);
            } else {
                openExternalBrowser(selected_url);

            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectionpage);

        if (names != null)
            names.clear();
        if (urls != null)
            urls.clear();
        if (inAppFlags != null)
            inAppFlags.clear();
        if (targetIds != null)
            targetIds.clear();

        // When checkUserFeatures returns false, no toolbar is set, the lists stay null and no
        // request is sent.
        if (checkUserFeatures()) {

            Intent i = getIntent();
            target = i.getIntExtra("target", -1);
            PrintLog.e("SelectPage target", "" + target);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(target));
            // Fresh lists are created before the request so that onTaskCompleted has somewhere to
            // add parsed items.
            names = new ArrayList<String>();
            urls = new ArrayList<String>();
            inAppFlags = new ArrayList<String>();
            targetIds = new ArrayList<String>();

            requestServiceIntro();

        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onTaskCompleted(String result, TaskType type)
    {
        PrintLog.e("Service Introduction", "onTaskCompleted");

        // An empty result is ignored entirely: no dialog is shown and no list is built.
        if (!result.equalsIgnoreCase(""))
        {
            // The "ERROR" test comes before the task-type test. An error text that also contains
            // "TIMEOUT" goes to the login page with LOGIN_PAGE_DONT_CHECK_SID; any other error
            // shows the connection dialog.
            if (result.contains("ERROR"))

            {
                if (result.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            }
            else
            {
                if (type.equals(TaskType.ACTION298)) {
                    PrintLog.e("ACTION_298 onTaskCompleted", result);

                    // This tests the raw reply text, so "TIMEOUT" anywhere in a non-error body,
                    // even inside an item name, sends the user to LOGIN_PAGE instead of parsing.
                    if (result.contains("TIMEOUT"))
                        jumpTo(LOGIN_PAGE, new Bundle());
                    else {
                        try {
                            JSONObject serviceIntroJobj = new JSONObject(result);
                            // A reply with no "service_intro" key shows the connection dialog. If
                            // the key exists but is not an object, nothing is shown at all.
                            if (serviceIntroJobj.has("service_intro")) {
                                JSONObject introObj = serviceIntroJobj.optJSONObject("service_intro");
                                if (introObj != null) {
                                    // "item" is either an array of items or a single item object
                                    JSONArray itemarry = introObj.optJSONArray("item");
                                    if (itemarry != null) {
                                        for (int i = 0; i < itemarry.length(); i++) {
                                            // getJSONObject throws if an array element is not an
                                            // object; the catch below handles that like a missing
                                            // field.
                                            JSONObject selected_item = itemarry.getJSONObject(i);
                                            // getString throws when "inapp", "link" or "name" is
                                            // missing. The catch below then logs it and shows the
                                            // connection error dialog: items added so far stay in
                                            // the lists, and the list is not set up.
                                            String inapp = selected_item.getString("inapp");
                                            String link = selected_item.getString("link");
                                            String name = selected_item.getString("name");
                                            if (selected_item.has("id")) {
                                                String target_id = selected_item.getString("id");
                                                targetIds.add(target_id);
                                            } else {
                                                // The empty entry keeps targetIds the same length as
                                                // names, so positions keep lining up.
                                                targetIds.add("");
                                            }


                                            names.add(name);
                                            urls.add(link);
                                            inAppFlags.add(inapp);
                                        }
                                    } else {
                                        // If "item" is missing, or is neither an array nor an
                                        // object, no entries are added.
                                        JSONObject selected_item = introObj.optJSONObject("item");
                                        if (selected_item != null) {
                                            String inapp = selected_item.getString("inapp");
                                            String link = selected_item.getString("link");
                                            String name = selected_item.getString("name");
                                            if (selected_item.has("id")) {
                                                String target_id = selected_item.getString("id");
                                                targetIds.add(target_id);
                                            } else {
                                                targetIds.add("");
                                            }

                                            names.add(name);
                                            urls.add(link);
                                            inAppFlags.add(inapp);
                                        }
                                    }
                                    // Runs after either branch, so a reply with no usable items
                                    // still sets up an empty list.
                                    setupRecyclerView();
                                }
                            } else {
                                showConnectionErrorDialog();

                            }


                        } catch (JSONException e) {

                            PrintLog.e("JSONException", e.toString());
                            showConnectionErrorDialog();

                        }
                    }
                }
            }
        }
    }

}

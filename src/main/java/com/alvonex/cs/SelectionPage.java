/*
 * Shows a menu whose entries depend on the integer "target" extra of the launching intent and on
 * feature flags, then opens the screen for whichever entry is tapped. onCreate checks the user's
 * features, reads the target, sets the toolbar and calls setupMenuItems. That method fills the
 * lists titles and itemIds and hands them to setupRecyclerView for a plain list or
 * setupSectionsRecyclerView for a list with section headers. A tap yields an adapter position, and
 * onClickHandler looks it up in itemIds to open an activity or web page, or for id 986 to run an
 * eligibility request with Retrofit. When target 10 finds no session, the page sends the user to
 * login and rebuilds the menu in onResume once a session exists.
 */
package com.alvonex.cs;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ContactUs.ContactUsHotline;
import com.alvonex.cs.ContactUs.HandsetSuppliers;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ContactUs.ShopList;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;

import general.DividerItemDecorator;
import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.SectionHeaderRecyclerViewAdapter;
import general.TransparentProgressDialog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.DCBEligibleInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectionPage extends GeneralActivity implements AsyncTaskListener {
    /**
     * Menu kind read from the intent extra; -1 when absent, which falls to the default branch and
     * builds nothing.
     */
    int target = -1;
    RecyclerView recyclerView;
    /**
     * Row labels for the plain list; index i is the label of the row whose id is itemIds.get(i).
     */
    List<String> titles;
    /**
     * Ids looked up by adapter position in onClickHandler, so their order must match the rows on
     * screen, with header rows included for the sectioned menu.
     */
    List<Integer> itemIds;
    TransparentProgressDialog progressDialog;
    /**
     * Body of the last HTTP 200 reply from the eligibility request.
     */
    DCBEligibleInfo dcbEligibleInfo;
    /**
     * Adapter used only for target 30; built in setupMenuItems and attached in
     * setupSectionsRecyclerView.
     */
    io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Set when target 10 found no session and opened the login page; onResume clears it and
     * rebuilds the menu once getSid() is non-empty.
     */
    private boolean needReloadPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectionpage);
        // When checkUserFeatures() returns false, no toolbar or menu is set up and the page stays
        // blank.
        if (checkUserFeatures()) {
            target = getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", "" + target);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(target));
            setupMenuItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setAdapter(null) removes the current adapter and its item views from the RecyclerView
        // when the activity ends.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    /**
     * Shows a blocking progress dialog and asks the server whether the menu entry with id 986 may
     * be used. The reply arrives on a Retrofit callback, which opens DCB when the status code is 0
     * and shows the connection error dialog otherwise.
     */
    public void checkDcbEligible(){
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        OkHttpClient okHttpClient = new OkHttpClient();
            // A new OkHttp client and Retrofit service are built on each call; Gson converts the
            // JSON reply into DCBEligibleInfo.
            CommentApi commentApi =
                new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.brand-a.example")
                    .client(okHttpClient)
                    .build()
                    .create(CommentApi.class);
        // The request carries the fixed first argument, the session id from getSid() and the value
        // of getLoginMrt().
        Call<DCBEligibleInfo> call = commentApi.checkDCB_Eligible("sm", getSid(), getLoginMrt());
        try{
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onFailure or onResponse on the main thread, so the callbacks can touch the dialog
            // and start screens.
            call.enqueue(new Callback<DCBEligibleInfo>() {
                @Override
                public void onFailure(Call<DCBEligibleInfo> call, Throwable t) {
                    // A network or conversion failure dismisses the dialog if it is still shown
                    // and reports a connection error.
                    t.printStackTrace();
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PrintLog.e("DCBEligibleInfo onFailure", t.getMessage());
                    showConnectionErrorDialog();
                }

                @Override
                public void onResponse(Call<DCBEligibleInfo> call,
                                       Response<DCBEligibleInfo> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", "" + response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());
                        // Only HTTP 200 is read further; any other code logs the response message
                        // and shows the connection error dialog.
                        if (response.code() == 200) {
                            dcbEligibleInfo = response.body();
                            PrintLog.e("getDCBEligibleInfo status code", "" + dcbEligibleInfo.getStatus().getCode());
                            PrintLog.e("DCBEligibleInfo jsonString", "" + Utils.getGsonParser().toJson(dcbEligibleInfo));
                            // A body status code of 0 counts as eligible: code 0 opens DCB, while
                            // a code of 1 shows the error dialog.
                            if((dcbEligibleInfo.getStatus().getCode() == 0)) {
                                jumpTo(DCB, new Bundle());
                            }else {
                                showConnectionErrorDialog();
                            }
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            showConnectionErrorDialog();
                        }
                        // The dialog is dismissed after either outcome of a received response; the
                        // isShowing check skips a dialog that is already closed.
                        if ((progressDialog != null) && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any exception inside the handler is printed rather than passed on.
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both lists from scratch for the current target and attaches the matching adapter.
     * It runs from onCreate and again from onResume after a login, so any earlier lists are
     * cleared before new ones are made.
     */
    public void setupMenuItems() {
        int sdk_version = Build.VERSION.SDK_INT;
        if (itemIds != null)
            itemIds.clear();
        if (titles != null)
            titles.clear();
        recyclerView = (RecyclerView) findViewById(R.id.selectionpage_recycler_view);
        // Size is not fixed because the row count varies with the target and the flags.
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        titles = new ArrayList<>();
        itemIds = new ArrayList<>();
        // Handled targets are 10, 30, 70, 6011 and 35; any other value builds nothing and sets no
        // adapter.
        switch (target) {
            case 10:
                // An empty session id means no login: the flag is set for onResume and the login
                // page opens, with no adapter attached yet.
                if(getSid().equalsIgnoreCase("")){
                    needReloadPage = true;
                    PrintLog.e("needReloadPage = false; set true", "pass");
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                }else{
                    PrintLog.e("isAllow444", "" + isAllow444);
                    // Each entry's title and id are added together to keep the two lists aligned;
                    // with isAllow444 false and isAllow450 true the list holds two rows, ids 6002
                    // then 986.
                    if (isAllow444) {
                        titles.add(getResources().getString(R.string.Bill_summary));
                        itemIds.add(6001);
                    }
                    titles.add(getResources().getString(R.string.myaccount_bill_hkt));
                    itemIds.add(6002);
                    if (isAllow450) {
                        titles.add(getResources().getString(R.string.dcb_title));
                        itemIds.add(986);
                    }
                    setupRecyclerView();
                }

                break;

            case 30:
                // Target 30 builds up to four sections. itemIds gets a 0 for every header row plus
                // the entry ids in display order, while titles stays empty because each section
                // keeps its own titles and icons.
                sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
                List<String> sectionRoamingTitle = new ArrayList<>();
                List<String> sectionLianTitle = new ArrayList<>();
                List<String> sectionTariffTitle = new ArrayList<>();
                List<String> sectionOtherTitle = new ArrayList<>();
                List<Drawable> sectionRoamingDrawable = new ArrayList<>();
                List<Drawable> sectionTariffDrawable = new ArrayList<>();
                List<Drawable> sectionOtherDrawable = new ArrayList<>();
                List<Drawable> sectionLianDrawable = new ArrayList<>();

                // Id 0 is the position of a section header row
                if (isAllow506 || isAllow508 || isAllow509)
                    itemIds.add(0);

                // Icons load with the activity theme on Lollipop and later, and with the older
                // single-argument getDrawable below that.
                if (isAllow506) {
                    sectionRoamingTitle.add(getResources().getString(R.string.roaming_special_offers));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_special_offers_red, getTheme()));
                    else
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_special_offers_red));
                    itemIds.add(6021);
                }

                if (isAllow506) {
                    sectionRoamingTitle.add(getResources().getString(R.string.roaming_roamingStatus));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_status_red, getTheme()));
                    else
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_status_red));
                    itemIds.add(6003);
                }

                PrintLog.e("isAllow507", "" + isAllow507);
                PrintLog.e("isAllow508", "" + isAllow508);
                if (isAllow508) {
                    sectionRoamingTitle.add(getResources().getString(R.string.roaming_transactionHistory));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_transaction_red, getTheme()));
                    else
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_transaction_red));
                    itemIds.add(6005);
                }

                PrintLog.e("isAllow509", "" + isAllow509);
                if (isAllow509) {
                    sectionRoamingTitle.add(getResources().getString(R.string.roaming_roamingpreferences));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_preference_red, getTheme()));
                    else
                        sectionRoamingDrawable.add(getResources().getDrawable(R.drawable.roaming_preference_red));
                    itemIds.add(6006);
                }

                // The second section is added in this menu regardless of flags, with a single
                // entry, so its header 0 and id 976 are always present here.
                itemIds.add(0);
                sectionLianTitle.add(getResources().getString(R.string.lian_lian_title));
                if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                    sectionLianDrawable.add(getResources().getDrawable(R.drawable.lian_icon, getTheme()));
                else
                    sectionLianDrawable.add(getResources().getDrawable(R.drawable.lian_icon));
                itemIds.add(976);
                // Header for the third section, which is never empty because the 6008 entry is
                // added without a condition.
                itemIds.add(0);

                PrintLog.e("isAllow500", "" + isAllow500);
                if (isAllow500) {
                    sectionTariffTitle.add(getResources().getString(R.string.roaming_tariff));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionTariffDrawable.add(getResources().getDrawable(R.drawable.roaming_data_plan_red, getTheme()));
                    else
                        sectionTariffDrawable.add(getResources().getDrawable(R.drawable.roaming_data_plan_red));
                    itemIds.add(6007);
                }

                sectionTariffTitle.add(getResources().getString(R.string.idd_tariff_idd001));
                if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                    sectionTariffDrawable.add(getResources().getDrawable(R.drawable.call_dial_red, getTheme()));
                else
                    sectionTariffDrawable.add(getResources().getDrawable(R.drawable.call_dial_red));
                itemIds.add(6008);

                // The last header is added only with isAllow520, the same condition under which
                // the fourth section gets its one entry.
                if (isAllow520)
                    itemIds.add(0);

                PrintLog.e("isAllow520", "" + isAllow520);
                if (isAllow520) {
                    sectionOtherTitle.add(getResources().getString(R.string.roam_service_toll_free));
                    if (sdk_version >= Build.VERSION_CODES.LOLLIPOP)
                        sectionOtherDrawable.add(getResources().getDrawable(R.drawable.customer_service_red, getTheme()));
                    else
                        sectionOtherDrawable.add(getResources().getDrawable(R.drawable.customer_service_red));
                    itemIds.add(6010);
                }

                // Sections are added in the same order as their ids above, and only when
                // non-empty, so each 0 lines up with a header row. With isAllow506, 508, 509 and
                // 500 true and isAllow520 false, itemIds = [0, 6021, 6003, 6005, 6006, 0, 976, 0,
                // 6007, 6008], and a tap at position 6 gives 976.
                if (sectionRoamingTitle.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_roaming), sectionRoamingTitle, sectionRoamingDrawable));
                if (sectionLianTitle.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_lianlian), sectionLianTitle, sectionLianDrawable));
                if (sectionTariffTitle.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_tariff), sectionTariffTitle, sectionTariffDrawable));
                if (sectionOtherTitle.size() > 0)
                    sectionAdapter.addSection(new SectionHeaderRecyclerViewAdapter(getResources().getString(R.string.section_header_others), sectionOtherTitle, sectionOtherDrawable));
                setupSectionsRecyclerView();
                break;

            case 70:
                PrintLog.e("CONTACT_US", "");
                titles.add(getResources().getString(R.string.contact_us_customer_service_hotline));
                itemIds.add(6012);
                titles.add(getResources().getString(R.string.contact_us_sales_hotline));
                itemIds.add(6013);
                // In the plain list, positions map straight to indices: with isCSLBrand() true and
                // both isAllow900 and allowNetworkReport false, itemIds = [6012, 6013, 6014, 6016]
                // and position 2 opens ShopList.
                if (!isCSLBrand()) {
                    titles.add(getResources().getString(R.string.personal_assistant));
                    itemIds.add(6020);
                }
                titles.add(getResources().getString(R.string.contact_us_Shop_addresses));
                itemIds.add(6014);
                // The enquiry entry appears if either flag is set, because its sub-menu for target
                // 6011 offers one row per flag.
                if (isAllow900 || allowNetworkReport) {
                    titles.add(getResources().getString(R.string.service_enquiry));
                    itemIds.add(6011);
                }
                titles.add(getResources().getString(R.string.handset_supplier));
                itemIds.add(6016);
                setupRecyclerView();
                break;

            case 6011:
                // Sub-menu reached from the contact list; with one of the two flags set it shows a
                // single row, and with neither it is empty.
                if (allowNetworkReport) {
                    titles.add(getResources().getString(R.string.nf_network_feedback_title));
                    itemIds.add(1100);
                }
                if (isAllow900) {
                    titles.add(getResources().getString(R.string.general_enquiry));
                    itemIds.add(6015);
                }
                setupRecyclerView();
                break;

            case 35:
                PrintLog.e("IDD_TARIFF_PAGE", "");
                titles.add(getResources().getString(R.string.idd_tariff_idd001));
                itemIds.add(6008);
                titles.add(getResources().getString(R.string.idd_tariff_idd1678));
                itemIds.add(6009);
                setupRecyclerView();
                break;

            default:
                break;
        }
    }

    /**
     * Adds a divider and a touch listener that passes the tapped position to onClickHandler, then
     * shows titles through RecycleListAdapter.
     */
    public void setupRecyclerView() {
        PrintLog.e("setupRecyclerView", "pass");
        DividerItemDecorator dividerItemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecorator);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClickHandler(position);
            }
        }));
        PrintLog.e("recyclerview_list_for_adapter", titles.toString());
        RecycleListAdapter simpleAdapter = new RecycleListAdapter(titles);
        recyclerView.setAdapter(simpleAdapter);
    }

    /**
     * No divider is added here; the positions passed on count header rows too, which is why
     * itemIds holds a 0 for each header.
     */
    public void setupSectionsRecyclerView() {
        PrintLog.e("setupSectionsRecyclerView", "pass");
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PrintLog.e("setupSectionsRecyclerView select", "" + position);
                onClickHandler(position);
            }
        }));
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Maps a tapped position to an action through itemIds. Header id 0 and any id without a case
     * fall to default and do nothing, and a position outside itemIds makes get throw.
     */
    public void onClickHandler(int position) {
        Bundle bundle = new Bundle();
        switch (itemIds.get(position)) {
            case 986:
                checkDcbEligible();
                break;

            case 6001:
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, bundle);
                break;

            case 6002:
                fa("open_myHKT_app", "", "");
                String pkgName = "com.obmemex.myhkt";
                Utils.openThreePartyApp(this, pkgName, "market://details?id=" + pkgName);
                break;

            case 6000:
                // getPrimaryFlag() picks the usage screen: "P" opens My_Multi_User_Usage, "S"
                // opens Usage with mups "S", and any other value opens Usage with mups "false".
                String mups = getPrimaryFlag();
                if (mups.equals("P"))
                    switchToActivity(My_Multi_User_Usage.class);
                else if (mups.equals("S")) {
                    bundle.putString("mups", "S");
                    bundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, bundle);
                } else {
                    bundle.putString("mups", "false");
                    bundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, bundle);
                }
                break;

            case 6003:
                // Web_Browser is told which page to show through the Action string; the roaming
                // entries differ only in that value.
                bundle.putString("Action", "7010");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6004:
                bundle.putString("Action", "7020");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6005:
                bundle.putString("Action", "7030");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6007:
                bundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, bundle);
                break;

            case 6021:
                bundle.putString("Action", "ROAMING_SPECIAL_OFFER");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6006:
                bundle.putString("Action", "7040");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6008:
                bundle.putString("Action", "IDD_001");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 6009:
                bundle.putString("Action", "IDD_1678");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 976:
                jumpTo(LIANLIAN, new Bundle());
                break;

            case 6010:
                bundle.putString("Action", "GENERAL");
                // The local HTML page is one of four bundled assets, chosen by isCSLBrand() and by
                // whether getAppLanguage() equals "zh" ignoring case; every other language gets
                // the _eng file.
                bundle.putString("target_url", isCSLBrand() ?
                        (getAppLanguage().equalsIgnoreCase("zh") ? "file:///android_asset/csl/roaming_hotline_chi.html" : "file:///android_asset/csl/roaming_hotline_eng.html")
                        : (getAppLanguage().equalsIgnoreCase("zh") ? "file:///android_asset/1010/roaming_hotline_chi.html" : "file:///android_asset/1010/roaming_hotline_eng.html"));
                bundle.putString("target_title", getTitleString(6010));
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            // Reopens this activity with target 6011, so the new SelectionPage's setupMenuItems
            // builds the enquiry sub-menu.
            case 6011:
                PrintLog.e("REDIRECT_CONTACT_ENQUIRY", "onClick");
                bundle.putInt("target", 6011);
                switchToActivityWithBundleObject(SelectionPage.class, bundle);
                break;

            case 6012:
                bundle.putInt("target", 6012);
                bundle.putString("Action", "24hour-hotline");
                switchToActivityWithBundleObject(ContactUsHotline.class, bundle);
                break;

            case 6013:
                // Passes target 6012 as the hotline entry does, and is told apart only by its
                // Action value.
                bundle.putInt("target", 6012);
                bundle.putString("Action", "sales-hotline");
                switchToActivityWithBundleObject(ContactUsHotline.class, bundle);
                break;

            case 6020:
                bundle.putInt("target", 6020);
                bundle.putString("Action", "personal-assistant");
                switchToActivityWithBundleObject(ContactUsHotline.class, bundle);
                break;

            case 6014:
                bundle.putInt("target", 6014);
                switchToActivityWithBundleObject(ShopList.class, bundle);
                break;

            case 6015:
                bundle.putString("Action", "ENQUIRY");
                // The same two checks pick one of four form URLs: isCSLBrand() picks the site, and
                // "zh" picks the tch language parameter while any other language gets eng.
                bundle.putString("target_url", isCSLBrand() ?
                        getAppLanguage().equalsIgnoreCase("zh") ? "https://portal.brand-a.example/jsp/form_engine/generateFormA.do?feFormid=4018405&language=tch&templateType=simple" : "https://portal.brand-a.example/jsp/form_engine/generateFormA.do?feFormid=4018405&language=eng&templateType=simple"
                        : getAppLanguage().equalsIgnoreCase("zh") ? "https://www.brand-b.example/jsp/form_engine/generateFormB.do?feFormid=4017912&language=tch&templateType=simple" : "https://www.brand-b.example/jsp/form_engine/generateFormB.do?feFormid=4017912&language=eng&templateType=simple");
                bundle.putString("target_title", getTitleString(6015));
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, bundle);
                break;

            case 6016:
                bundle.putInt("target", 6016);
                switchToActivityWithBundleObject(HandsetSuppliers.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The body runs only when resumeblocker is empty or onResumeLockerChecker accepts it; an
        // empty value is first replaced with the time from onResumeLockerGetCurrentTime.
        if (resumeblocker.equalsIgnoreCase("")||onResumeLockerChecker(resumeblocker)) {
          if (resumeblocker.equalsIgnoreCase("")) {
            resumeblocker = onResumeLockerGetCurrentTime();
            resumeblocker = onResumeLockerGetCurrentTime();
          }

          // The menu is rebuilt only after target 10 opened the login page for lack of a session,
          // once the user is back with a session.
          if (needReloadPage && !getSid().equalsIgnoreCase("")) {
              // Clearing the flag first stops later resumes from rebuilding again; the toolbar
              // here uses the style with a subtitle, unlike onCreate.
              needReloadPage = false;
              if (checkUserFeatures()) {
                  target = getIntent().getIntExtra("target", -1);
                  PrintLog.e("SelectPage target", "" + target);
                  setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));
                  setupMenuItems();
              }
          }
        }

    }

    @Override
    public void onTaskCompleted(String result, TaskType action) {
        PrintLog.e("SelectionPage", "onTaskCompleted");
        // An empty result is ignored. A result containing ERROR opens the login page without a
        // session check when it also contains TIMEOUT, and shows the connection error dialog
        // otherwise.
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                }else {
                    showConnectionErrorDialog();
                }
            } else {
                // Only ACTION185 is handled; its TIMEOUT check is reached only for results without
                // ERROR and opens the normal login page.
                switch (action) {
                    case ACTION185:
                        PrintLog.e("ACTION_185 onTaskCompleted", result);
                        if (result.contains("TIMEOUT")) {
                           jumpTo(LOGIN_PAGE, new Bundle());
                        }
                        break;
                }
            }
        }
    }
}

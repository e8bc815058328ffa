/*
 * Builds the general contact tab. onCreateView inflates the layout, keeps the host activity under
 * two types and binds the live-chat row; onActivityCreated then starts a background shop-list
 * request and wires each contact row. Rows are shown, hidden or given brand-specific numbers
 * depending on activity.isCSLBrand(), the session id and the isAllow520/isAllow900 flags. Phone
 * rows go through dialNumber, which needs CALL_PHONE to be granted already. WhatsApp-style rows
 * first confirm in a two-button dialog and then open an external browser, and form and hotline
 * rows pass a Bundle to Web_Browser through the activity. Map clicks add ContactUsMapFragment onto
 * the host's back stack.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions", "unchecked"})
public class ContactUs_GeneralFragment extends Fragment {

    // Host activity, cast in onCreateView; every handler here calls into it, so nothing may use it
    // before onCreateView has run.
    GeneralActivity activity;
    // Same host object as activity, seen as the tab layout so that map clicks can use its support
    // fragment manager.
    com.alvonex.cs.ContactUs.ContactUsTabLayoutMain tabLayout;
    // Inflated layout, kept so that onActivityCreated can look up rows after onCreateView has
    // returned.
    View rootView;

    // Filled by ContactUs_GeneralFragment_ViewBinding during ButterKnife.bind in onCreateView,
    // which also routes its clicks to faqLiveChatOnClick.
    @BindView(R.id.faq_live_chat_ll)
    LinearLayout faqLiveChatLL;

    // Places a call to itemUrl, a tel: URI such as "tel:+85255500101", only when CALL_PHONE is
    // already granted. It never requests the permission itself; instead it asks the activity to
    // show its error dialog. A missing call handler is logged and otherwise ignored.
    public void dialNumber(String itemUrl) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // ACTION_CALL dials straight away instead of opening the dialer, which is why the
                // permission check above must come first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(itemUrl));
                startActivity(intent);
            } catch (ActivityNotFoundException activityException) {
                PrintLog.e("Call Hotline exception", activityException.toString());
            }
        } else {
            activity.showPermissionErrorDialog();
        }
    }

    // Requests the shop list and caches it in shared preferences when it contains shop info.
    void fetchShopList() {

        // Uses a new client for each call; enqueue runs the request on OkHttp's own threads, so
        // this method returns before any response arrives.
        OkHttpClient client = new OkHttpClient();
        PrintLog.e("data_request_shoplist", "pass");
        String brand = activity.brandForAPI();
        String language;

        // Any language other than "zh" (case-insensitive) falls back to "eng". For example, "ZH"
        // gives "chi", while "en" or "fr" gives "eng".
        if (activity.getAppLanguage().equalsIgnoreCase("zh")) {
            language = "chi";

        } else {
            language = "eng";
        }
        String build_number = activity.getBuildNumber();
        // Parameters go through the builder so brand and build number are URL-encoded; action 190
        // matches the "Action190" log tag used for this request and its reply.
        HttpUrl url = HttpUrl.parse("https://api.example/cs/mportal_android.jsp").newBuilder()
                .addQueryParameter("action", "190")
                .addQueryParameter("brand", brand)
                .addQueryParameter("lang", language)
                .addQueryParameter("platform", "android")
                .addQueryParameter("ver", build_number).build();

        PrintLog.e("Action190", url.toString());

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure nothing is logged, and whatever shop list was stored before stays as
                // it was.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here, still on the network thread, and only the resulting
                // string crosses to the UI thread.
                final String body = response.body().string();
                // Parsing and the preference write are posted to the UI thread through the host
                // activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrintLog.e("Action190", body);
                        try {
                            // A body that is not a JSON object throws JSONException, which is only
                            // logged.
                            JSONObject FormSubmitRespond = new JSONObject(body);

                            // Only a reply that has a SHOP_INFO key replaces the stored list. The
                            // whole raw body is saved, not just that key, with the arguments
                            // "contact_shoplist" and "shoplist".
                            if (FormSubmitRespond.has("SHOP_INFO")) {
                                activity.setSingleStringSharedPreferences("contact_shoplist", "shoplist", body);
                            }

                        } catch (JSONException exception) {
                            PrintLog.e("JSONException", exception.toString());
                        }
                    }
                });
            }
        });
    }

    // Opens the map as a non-corporate view (isCorp false) over content_frame1 in the host's
    // support fragment manager. It takes the same steps as the shop-list row's click handler.
    public void handleShortcutRedirect() {
        PrintLog.e("ContactUs_GeneralFragment", "Map onclick");
        Fragment myFragment = new ContactUsMapFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isCorp", false);
        myFragment.setArguments(bundle);

        FragmentTransaction transaction = tabLayout.getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back remove the map fragment. Using add rather than
        // replace leaves this fragment in place beneath it.
        transaction.addToBackStack(null);
        transaction.add(R.id.content_frame1, myFragment);

        PrintLog.e("myView.getId()", "" + rootView.getId());
        transaction.commit();
        // Runs the commit at once, so the map fragment exists when this method returns instead of
        // waiting for a later main-loop pass.
        tabLayout.getSupportFragmentManager().executePendingTransactions();
    }

    // Bound through ContactUs_GeneralFragment_ViewBinding; opens the FAQ live-chat screen and
    // swaps the default launch animation for a fade.
    @OnClick(R.id.faq_live_chat_ll)
    void faqLiveChatOnClick() {
        activity.fa("faq_view", "" , "");
        Intent intent = new Intent(activity, com.alvonex.cs.ContactUs.ContactUsFAQLiveChatActivity.class);
        startActivity(intent);
        // Must follow startActivity, because it replaces the transition of the launch that was
        // just started.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Wires every row once the view exists; it relies on rootView and activity, which onCreateView
    // sets first.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is asynchronous, so this catch sees only errors raised while building it,
        // such as a null app language.
        try {
            fetchShopList();
        }catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout map_btn = (LinearLayout) rootView.findViewById(R.id.shop1_ll);

        map_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.fa("contact_us", "action","mass_shop_list_click");

                PrintLog.e("ContactUs_GeneralFragment", "Map onclick");
                // Same steps as handleShortcutRedirect, started from the shop-list row.
                Fragment myFragment = new ContactUsMapFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isCorp", false);
                myFragment.setArguments(bundle);

                FragmentTransaction transaction = tabLayout.getSupportFragmentManager()
                        .beginTransaction();

                transaction.addToBackStack(null);

                transaction.add(R.id.content_frame1, myFragment);

                PrintLog.e("myView.getId()", "" + rootView.getId());
                transaction.commit();
                tabLayout.getSupportFragmentManager().executePendingTransactions();

            }
        });

        LinearLayout phone_call2 = (LinearLayout) rootView.findViewById(R.id.hotline_24hrs_customer_ll);

        // The two brands get different display and dial strings; each dial link is its display
        // number without spaces, behind a tel: scheme.
        String cslPhoneNum = "";
        String hotLine24DialLink = "";
        if (activity.isCSLBrand()) {
            cslPhoneNum = "+852 5550 0101";
            hotLine24DialLink = "tel:+85255500101";
        } else {
            cslPhoneNum = "+852 5550 0102";
            hotLine24DialLink = "tel:+85255500102";
        }

        TextView phone_number2 = (TextView) rootView.findViewById(R.id.hotline_24hrs_customer_phonenumber);
        phone_number2.setText(cslPhoneNum);
        // Copied into an effectively final local so that the anonymous listener can capture it.
        String finalHotLine24DialLink1 = hotLine24DialLink;
        phone_call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.fa("contact_us", "action","mass_cs_hotline_click");

                dialNumber(finalHotLine24DialLink1);

            }
        });

        LinearLayout phone_call_product_cs_ll = (LinearLayout) rootView.findViewById(R.id.hotline_sales_ll);

        TextView phone_number_product_cs_ll = (TextView) rootView.findViewById(R.id.hotline_sales_phonenumber);
        String cslProductHotLineNum = "";
        String cslProductHotLineDialLink = "";

        if (activity.isCSLBrand()) {
            cslProductHotLineNum = "+852 5550 0103";
            cslProductHotLineDialLink = "tel:+85255500103";
        } else {
            cslProductHotLineNum = "+852 5550 0104";
            cslProductHotLineDialLink = "tel:+85255500104";
        }

        phone_number_product_cs_ll.setText(cslProductHotLineNum);

        String finalCslProductHotLineDialLink1 = cslProductHotLineDialLink;
        phone_call_product_cs_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.fa("contact_us", "action","mass_product_hotline_click");

                dialNumber(finalCslProductHotLineDialLink1);
            }
        });

        LinearLayout csl_prepaid_hotline_ll = (LinearLayout) rootView.findViewById(R.id.csl_prepaid_hotline_ll);
        // The prepaid row exists only for isCSLBrand(). For other brands it is GONE and its text
        // and link stay empty, and a GONE row takes no clicks, so its listener is never reached.
        if (!activity.isCSLBrand()) {
            csl_prepaid_hotline_ll.setVisibility(View.GONE);
        }

        TextView csl_prepaid_hotline_phonenumber = (TextView) rootView.findViewById(R.id.csl_prepaid_hotline_phonenumber);
        String cslPrepaidHotLineNum = "";
        String cslPrepaidHotLineDialLink = "";

        if (activity.isCSLBrand()) {
            cslPrepaidHotLineNum = "+852 5550 0105";
            cslPrepaidHotLineDialLink = "tel:+85255500105";
        } else {
            cslPrepaidHotLineNum = "";
            cslPrepaidHotLineDialLink = "";
        }

        csl_prepaid_hotline_phonenumber.setText(cslPrepaidHotLineNum);

        String finalCslPrepaidHotLineDialLink = cslPrepaidHotLineDialLink;
        csl_prepaid_hotline_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action","mass_cs_prepaid_hotline_click");
                dialNumber(finalCslPrepaidHotLineDialLink);
            }
        });

        LinearLayout whatsapp_1010_service_ll = (LinearLayout) rootView.findViewById(R.id.whatsappService1010LL);
        LinearLayout ioio_personal_assistant_ll = (LinearLayout) rootView.findViewById(R.id.ioio_personal_assistant_ll);
        TextView ioio_personal_assistant_phonenumber = (TextView) rootView.findViewById(R.id.ioio_personal_assistant_phonenumber);
        // Looked up here, but its listener is set at the end of this method; this method never
        // hides it.
        LinearLayout video_call_ll = (LinearLayout) rootView.findViewById(R.id.prestigeLiveVideoCallLL);

        // Shown with the +852 prefix, and the click handler dials "tel:+85255500106" with the same
        // country code.
        ioio_personal_assistant_phonenumber.setText("+852 5550 0106");

        // The WhatsApp service and personal-assistant rows appear only when isCSLBrand() is false.
        // The assistant listener below is set either way, but a GONE row receives no taps.
        if (activity.isCSLBrand()) {
            whatsapp_1010_service_ll.setVisibility(View.GONE);
            ioio_personal_assistant_ll.setVisibility(View.GONE);


        } else {
            whatsapp_1010_service_ll.setVisibility(View.VISIBLE);
            ioio_personal_assistant_ll.setVisibility(View.VISIBLE);
        }

        ioio_personal_assistant_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "mass_pa_hotline_click");
                dialNumber("tel:+85255500106");
            }
        });

        TextView ioio_sale_team_whatsapp_phonenumber = (TextView) rootView.findViewById(R.id.ioio_sale_team_whatsapp_phonenumber);
        // Tapping the number does not dial. It shows a confirmation dialog, and only its positive
        // button opens the external link; null is passed as the other button's callback.
        ioio_sale_team_whatsapp_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    DialogInterface.OnClickListener listPosBtnCallBack = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // activity.fa is called only after the user confirms, not on the first
                            // tap.
                            activity.fa("contact_us", "action","mass_digital_sales_wtsapp_click");

                            Utils.openExternalBrowser(getContext(), "https://bit.ly/3pOntnD");
                        }
                    };

                    Utils.showMultiButtonDialog(getActivity(), "",
                            getResources().getString(R.string.dialog_redirect_to_external_app_warning),
                            getResources().getString(R.string.alert_ok_key),
                            getResources().getString(R.string.alert_cancel),
                            listPosBtnCallBack, null);

            }
        });

        TextView ioio_personal_assistant_service_whatsapp_phonenumber = (TextView) rootView.findViewById(R.id.ioio_personal_assistant_service_whatsapp_phonenumber);
        ioio_personal_assistant_service_whatsapp_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same confirm-then-open flow as the sales-team number, with a different link and
                // event name.
                DialogInterface.OnClickListener listPosBtnCallBack = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.fa("contact_us", "action","mass_pa_wtsapp_click");
                        Utils.openExternalBrowser(getContext(), "https://bit.ly/3dKnbvV");
                    }
                };

                Utils.showMultiButtonDialog(getActivity(), "",
                        getResources().getString(R.string.dialog_redirect_to_external_app_warning),
                        getResources().getString(R.string.alert_ok_key),
                        getResources().getString(R.string.alert_cancel),
                        listPosBtnCallBack, null);

            }
        });

        LinearLayout phone_call3 = (LinearLayout) rootView.findViewById(R.id.hotline_tollfree_ll);

        // The toll-free row shows when the sid is an empty string or isAllow520 is set. For
        // example, a non-empty sid with isAllow520 false hides it.
        if (activity.getSid().equalsIgnoreCase("") || activity.isAllow520) {
            phone_call3.setVisibility(View.VISIBLE);
        } else {
            phone_call3.setVisibility(View.GONE);
        }

        phone_call3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.fa("contact_us", "action","mass_toll_free_hotline_click");

                Bundle bundle= new Bundle();
                bundle.putString("Action", "GENERAL");
                String roaming_hotline_target_url = "";

                // Picks one of four bundled HTML assets by brand and language; only "zh" selects
                // the Chinese page.
                if (activity.isCSLBrand()) {
                    if (activity.getAppLanguage().equalsIgnoreCase("zh")) {
                        roaming_hotline_target_url = "file:///android_asset/csl/roaming_hotline_chi.html";
                    } else {
                        roaming_hotline_target_url = "file:///android_asset/csl/roaming_hotline_eng.html";
                    }
                } else {
                    if (activity.getAppLanguage().equalsIgnoreCase("zh")) {
                        roaming_hotline_target_url = "file:///android_asset/1010/roaming_hotline_chi.html";
                    } else {
                        roaming_hotline_target_url = "file:///android_asset/1010/roaming_hotline_eng.html";
                    }
                }

                bundle.putString("target_url", roaming_hotline_target_url);
                // Passes the page, its title (looked up by numeric id) and Action "GENERAL"
                // through the activity to Web_Browser.
                bundle.putString("target_title", activity.getTitleString(6010));
                activity.switchToActivityWithBundleObject(Web_Browser.class, bundle);
            }
        });

        LinearLayout enquiry_ll = (LinearLayout) rootView.findViewById(R.id.others_enquiry);

        // Shown only when isAllow900 is set; the listener is attached either way.
        if (activity.isAllow900) {
            enquiry_ll.setVisibility(View.VISIBLE);
        } else {
            enquiry_ll.setVisibility(View.GONE);
        }

        enquiry_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.fa("contact_us", "action","mass_enquiry_form_click");
                Bundle bundle= new Bundle();
                bundle.putString("Action", "ENQUIRY");

                String enquiryFormLink = "";

                // Four-way choice: the brand picks the form host, the language picks tc or en, and
                // the sid picks code=2 when empty or code=3 otherwise. For example, isCSLBrand()
                // with sid "" and language "en" gives the en form with code=2.
                if (activity.isCSLBrand()) {
                    if (!activity.getSid().equalsIgnoreCase("")) {
                        if(activity.getAppLanguage().equalsIgnoreCase("zh")) {
                            enquiryFormLink = "https://forms.example/eform/mobile_service_enquiry/tc/form.php?code=3";
                        } else {
                            enquiryFormLink = "https://forms.example/eform/mobile_service_enquiry/en/form.php?code=3";
                        }
                    } else {
                        if(activity.getAppLanguage().equalsIgnoreCase("zh")) {
                            enquiryFormLink = "https://forms.example/eform/mobile_service_enquiry/tc/form.php?code=2";
                        } else {
                            enquiryFormLink = "https://forms.example/eform/mobile_service_enquiry/en/form.php?code=2";
                        }
                    }
                } else {
                    if (!activity.getSid().equalsIgnoreCase("")) {
                        if(activity.getAppLanguage().equalsIgnoreCase("zh")) {
                            enquiryFormLink = "https://www.forms.example/eform/service_enquiry/tc/form.php?code=3";
                        } else {
                            enquiryFormLink = "https://www.forms.example/eform/service_enquiry/en/form.php?code=3";
                        }
                    } else {
                        if(activity.getAppLanguage().equalsIgnoreCase("zh")) {
                            enquiryFormLink = "https://www.forms.example/eform/service_enquiry/tc/form.php?code=2";
                        } else {
                            enquiryFormLink = "https://www.forms.example/eform/service_enquiry/en/form.php?code=2";
                        }
                    }
                }

                bundle.putString("target_url", enquiryFormLink);
                bundle.putString("target_title", activity.getTitleString(6015));
                activity.switchToActivityWithBundleObject(Web_Browser.class, bundle);
            }
        });

        LinearLayout found_us_easily_handset_shop = (LinearLayout) rootView.findViewById(R.id.sales_handset_shop);

        found_us_easily_handset_shop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.fa("contact_us", "action", "mass_handset_supplier_service_centre_click");

                Bundle bundle= new Bundle();
                // Passes only the numeric target id, unlike the web rows, which pass URLs.
                bundle.putInt("target", 6016);
                activity.switchToActivityWithBundleObject(com.alvonex.cs.ContactUs.HandsetSuppliers.class, bundle);
            }
        });

        LinearLayout whatsapp_ll = (LinearLayout) rootView.findViewById(R.id.contact_us_whatsapp_ll);

        // For isCSLBrand() the row is shown and wired; otherwise it is hidden and gets no
        // listener.
        if (activity.isCSLBrand()) {
            whatsapp_ll.setVisibility(View.VISIBLE);

            whatsapp_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        DialogInterface.OnClickListener listPosBtnCallBack = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                activity.fa("contact_us", "action","mass_onlinesales_wtsapp_click");

                                Utils.openExternalBrowser(getContext(), "https://www.carrier.example/tc/app_whatsapp");
                            }
                        };

                        Utils.showMultiButtonDialog(getActivity(), "",
                                getResources().getString(R.string.dialog_redirect_to_external_app_warning),
                                getResources().getString(R.string.alert_ok_key),
                                getResources().getString(R.string.alert_cancel),
                                listPosBtnCallBack, null);

                }
            });
        } else {
            whatsapp_ll.setVisibility(View.GONE);
        }

        video_call_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fa("contact_us", "action", "mass_pl_video_call_click");

                Bundle bundle= new Bundle();
                // Uses Action "INAPPLINK" and sets no target_title, unlike the other Web_Browser
                // launches here.
                bundle.putString("Action", "INAPPLINK");
                bundle.putString("target_url", "https://bit.ly/30XN3wp");

                activity.switchToActivityWithBundleObject(Web_Browser.class, bundle);

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets this fragment take part in the options menu; neither menu callback below adds or
        // handles any item.
        setHasOptionsMenu(true);
        // Both casts apply to the same host, which must be both a GeneralActivity and a
        // ContactUsTabLayoutMain, or a ClassCastException is thrown here.
        activity = (GeneralActivity) getActivity();
        tabLayout = (com.alvonex.cs.ContactUs.ContactUsTabLayoutMain) getActivity();

        // attachToRoot is false because the parent container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_contact_us_general, container, false);
        // Fills faqLiveChatLL and its click listener from rootView, so it must come after the
        // inflate.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    // Each time the tab becomes visible, this pops every entry on this fragment's manager back
    // stack (a null name with POP_BACK_STACK_INCLUSIVE clears them all). It then detaches and
    // re-attaches this fragment, which rebuilds its view through onCreateView.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    // Handles no menu items here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}

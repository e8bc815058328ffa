/*
 * Shows the corporate contact tab: a shop-list row that opens the map screen, and four hotline
 * rows that dial fixed numbers. onCreateView inflates the layout and caches the host activity,
 * which must be both a GeneralActivity and a ContactUsTabLayoutMain. onActivityCreated then
 * fetches the corporate shop list and wires the click handlers, so it relies on rootView and
 * activity already being set. The shop list is fetched asynchronously with OkHttp and cached as
 * raw JSON in the activity's shared preferences rather than shown here. Each time the tab becomes
 * visible, any fragments stacked over it are popped and this fragment is rebuilt.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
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

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CorporateContactFragment extends Fragment {
    /**
     * Host activity, set in onCreateView; used for permission checks, preferences, analytics
     * events and posting work to the UI thread.
     */
    GeneralActivity activity;
    /**
     * The same host activity seen as the tab layout; its fragment manager hosts the map fragment
     * opened from this tab.
     */
    ContactUsTabLayoutMain tabLayout;
    /**
     * Layout inflated in onCreateView; every findViewById in onActivityCreated reads from it.
     */
    View rootView;


    /**
     * Dials phoneNum as given, so it must already be a tel: URI such as tel:+85255500001.
     * ACTION_CALL places the call without a confirmation step and needs the CALL_PHONE grant;
     * without that grant the activity's permission error dialog is shown instead.
     */
    public void callHotline(String phoneNum){
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(phoneNum));
                startActivity(callIntent);

            } catch (ActivityNotFoundException ex) {
                // No app on the device handles the call intent; the failure is only logged and
                // nothing is shown to the user.
                PrintLog.e("Call Hotline exception", ex.toString());
            }
        } else{
            activity.showPermissionErrorDialog();
        }
    }


    /**
     * Requests the corporate shop list and caches it; nothing on screen changes here. The call is
     * enqueued, so this returns at once and the reply arrives later on an OkHttp background
     * thread.
     */
    void loadShopList(){
        OkHttpClient client = new OkHttpClient();

        PrintLog.e("data_request_shoplist", "pass");
        String brand = activity.brandForAPI();
        // The query asks for action 190 with isCorporate set; brand and build number are read from
        // the host activity at call time, while the language is fixed to eng whatever the app
        // language is.
        HttpUrl.Builder builder = HttpUrl.parse("https://portal.example/cs/mportal_android.jsp").newBuilder();
        builder.addQueryParameter("action", "190");
        builder.addQueryParameter("brand", brand);
        builder.addQueryParameter("lang", "eng");
        builder.addQueryParameter("platform", "android");
        builder.addQueryParameter("ver", activity.getBuildNumber());
        builder.addQueryParameter("isCorporate", "true");

        String reqStr = builder.build().toString();
        PrintLog.e("Action190", reqStr);

        Request request = new Request.Builder().url(reqStr).build();
        /* Enqueue the request. */
        client.newCall(request).enqueue(new Callback() {
            // On a network failure nothing is written, so any shop list cached earlier stays in
            // preferences.
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancel the post on failure.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because reading it is blocking
                // I/O; only the finished string is handed to the UI thread.
                final String rsp = response.body().string();

                /* Handle the response on the UI thread. */
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrintLog.e("Action190", rsp);
                        try {
                            JSONObject jsonRoot = new JSONObject(rsp);

                            // Only a reply containing SHOP_INFO replaces the cached list, so a
                            // JSON error reply leaves the old cache intact; a reply that is not
                            // JSON at all is just logged below.
                            if (jsonRoot.has("SHOP_INFO")) {
                                activity.setSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", rsp);
                            }

                        } catch (JSONException e) {
                            PrintLog.e("JSONException", e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the corporate map screen on top of this tab, the same steps the shop-list row runs on
     * click. The map fragment gets isCorp=true, is added (not replaced) into content_frame2 and
     * recorded on the back stack, so Back removes it and returns here; executePendingTransactions
     * applies it immediately rather than on a later frame.
     */
    public void handleShortcutRedirect(){
        PrintLog.e("ContactUs_CorporateFragment", "Map onclick");
        Fragment fragUser = new com.alvonex.cs.ContactUs.ContactUsMapFragment();
        Bundle shopBundle = new Bundle();
        shopBundle.putBoolean("isCorp", true);
        fragUser.setArguments(shopBundle);
        FragmentManager fragmentManager = tabLayout.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.content_frame2,fragUser);
        PrintLog.e("myView.getId()", String.valueOf(rootView.getId()));
        fragmentTransaction.commit();
        tabLayout.getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Fires the shop-list request first; any exception while building it is swallowed so
            // the rest of the screen still gets wired.
            loadShopList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout shop1_ll = (LinearLayout)rootView.findViewById(R.id.shop1_ll);

        shop1_ll.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Logs the analytics event, then runs the same map-opening transaction as
                // handleShortcutRedirect.
                activity.fa("contact_us","action","corp_shop_list_click");

                PrintLog.e("ContactUs_CorporateFragment", "Map onclick");
                Fragment fragUser = new com.alvonex.cs.ContactUs.ContactUsMapFragment();
                Bundle shopBundle = new Bundle();
                shopBundle.putBoolean("isCorp", true);
                fragUser.setArguments(shopBundle);
                FragmentManager fragmentManager = tabLayout.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.content_frame2,fragUser);
                PrintLog.e("myView.getId()", String.valueOf(rootView.getId()));
                fragmentTransaction.commit();
                tabLayout.getSupportFragmentManager().executePendingTransactions();
            }
        });

        // Each of the four hotline rows follows one pattern: set the number shown in its TextView,
        // then on click log an analytics event and dial through callHotline, for example the shown
        // +852 5550 0001 is dialled as tel:+85255500001.
        LinearLayout hotlintLinearLayout = (LinearLayout) rootView.findViewById(R.id.corp_hotline_ll);
        boolean isCSL = activity.isCSLBrand();

        TextView hotline_phoneNumber = (TextView) rootView.findViewById(R.id.corp_hotline_phonenumber);
        if(isCSL) {
            hotline_phoneNumber.setText("+852 5550 0001");
        } else{
            hotline_phoneNumber.setText("+852 5550 0001");
        }

        hotlintLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.fa("contact_us","action","corp_cs_hotline_click");

                // The dialled URI is a literal kept apart from the displayed text, so changing a
                // number means editing both places.
                callHotline("tel:+85255500001");
            }
        });

        LinearLayout hotline2LinearLayout = (LinearLayout) rootView.findViewById(R.id.corp_hotline2_ll);
        boolean isCSL2 = activity.isCSLBrand();

        TextView hotline2_phoneNumber = (TextView) rootView.findViewById(R.id.corp_hotline2_phonenumber);
        if(isCSL2){
            hotline2_phoneNumber.setText("+852 555 001");
        } else {
            hotline2_phoneNumber.setText("+852 555 001");
        }

        hotline2LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.fa("contact_us","action","corp_sme_hotline_click");
                callHotline("tel:+852555001");
            }
        });

        LinearLayout hotline3LinearLayout = (LinearLayout) rootView.findViewById(R.id.corp_hotline3_ll);
        boolean isCSL3 = activity.isCSLBrand();

        TextView hotline3_phoneNumber = (TextView) rootView.findViewById(R.id.corp_hotline3_phonenumber);
        if(isCSL3){
            hotline3_phoneNumber.setText("+852 5550 0002");
        } else {
            hotline3_phoneNumber.setText("+852 5550 0002");
        }

        hotline3LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.fa("contact_us","action","corp_solution_hotline_click");
                callHotline("tel:+85255500002");
            }
        });

        LinearLayout hotline4LinearLayout = (LinearLayout) rootView.findViewById(R.id.corp_hotline4_ll);
        boolean isCSL4 = activity.isCSLBrand();

        TextView hotline4_phoneNumber = (TextView) rootView.findViewById(R.id.corp_hotline4_phonenumber);
        if(isCSL4){
            hotline4_phoneNumber.setText("+852 55 0003");
        } else {
            hotline4_phoneNumber.setText("+852 55 0003");
        }

        hotline4LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.fa("contact_us","action","corp_pa_hotline_click");
                callHotline("tel:+852550003");
            }
        });



    }

    /**
     * Caches the host activity under both types; each cast throws ClassCastException unless the
     * host is a ContactUsTabLayoutMain that is also a GeneralActivity. setHasOptionsMenu makes the
     * menu callbacks below run, although they add no items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Inflate the layout for this fragment.*/
        setHasOptionsMenu(true);
        activity = (GeneralActivity)getActivity();
        tabLayout = (ContactUsTabLayoutMain)getActivity();

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_contact_us_corporate, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * When the tab becomes visible, a null name with POP_BACK_STACK_INCLUSIVE pops every
     * back-stack entry, removing map fragments opened from this tab. Detach then attach destroys
     * and recreates this fragment's view, so the screen starts fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // clear the back stack and recreate this fragment
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Adds nothing, so this fragment contributes no options menu items.
     */
    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles no menu items here.
        return super.onOptionsItemSelected(item);
    }
}

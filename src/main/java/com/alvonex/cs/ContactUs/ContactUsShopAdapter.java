/*
 * Drives a RecyclerView of collapsible shop sections, where each IntHolder value from 0 to 3 picks
 * which section a card shows. Binding a card parses the SHOP array under SHOP_INFO in shopInfo
 * into Shop objects and hands them to a nested RecycleListAdapterForContactUs inside that card.
 * Section 0 keeps every shop, while sections 1, 2 and 3 keep only shops whose DISTRICT is HK, KLN
 * or NT, ignoring case, and put an extra all-shops entry first when three or more match. Tapping a
 * title button shows or hides the nested list. In the district sections, tapping a row calls the
 * ContactCallback, with showMessage for the extra entry and onItemSelected for a real shop.
 */
package com.alvonex.cs.ContactUs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import general.DividerItemDecorator;
import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapterForContactUs;
import general.RecyclerItemClickListener;
import general.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view type of each position is the section number itself, so onCreateViewHolder and
 * onBindViewHolder switch on the same values 0 to 3. All four types inflate one card layout, but
 * RecyclerView only rebinds a holder for the view type it was created with, so a section 0 holder
 * is never reused for a district section.
 */
public class ContactUsShopAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Holds the section type of each item of this list
    private ArrayList<IntHolder> shops;
    /**
     * Supplies the strings for titles and the all-shops entry, and the app language checked on row
     * taps. It is also passed to every nested RecycleListAdapterForContactUs.
     */
    GeneralActivity activity;
    /**
     * Used to build each nested LinearLayoutManager, load the divider drawable, create each
     * RecyclerItemClickListener and call Utils.checkGooglePlayServicesAvailable.
     */
    Context context;
    /**
     * Root JSON read again on every bind. It must hold an object SHOP_INFO with an array SHOP, and
     * each element needs every key read below (DISTRICT, NAME_E, NAME_C, ADDRESS_E, ADDRESS_C,
     * LATITUDE, LONGITUDE, OPENING, TELEPHONE, FAX, HOLIDAY). When it is null, every section binds
     * nothing and its views keep what they already show.
     */
    JSONObject shopInfo;

    /**
     * Holder for one section card. One class serves all four view types because they share one
     * layout, and its widgets are looked up once here and reused on every later bind of the same
     * holder.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the section title, and its click handler, replaced on each bind, toggles the
         * nested list.
         */
        Button titleButton;
        // Each holder instance is attached to the widgets layout from the resource layout that is inflated in the
        // card view of the onCreateViewHolder method
        RecyclerView recyclerView;
        /**
         * Shows arrow_01 while the nested list is hidden and arrow_02 while it is visible. Every
         * bind resets it to arrow_01 at the same time as it hides the list.
         */
        ImageView titleImage;
        /**
         * The touch listener added by the last bind of a district section, kept so the next bind
         * can remove it first. It stays null in section 0 holders, which never attach one.
         */
        RecyclerItemClickListener itemClickListener;

        /**
         * The three ids must exist in the inflated layout. If one is missing, its field is null
         * and the first bind that uses it throws, which the catch in onBindViewHolder only logs.
         */
        public ShopViewHolder(View v) {
            super(v);
            titleButton = (Button) v.findViewById(R.id.title_Btn);
            titleImage = (ImageView) v.findViewById(R.id.title_IV);
            recyclerView = (RecyclerView) v.findViewById(R.id.list_recyclerView);
        }
    }

    /**
     * Receives the outcome of row taps in the district sections: showMessage with HK, KLN or NT
     * for the all-shops entry, or onItemSelected with the tapped Shop. It is read when a row is
     * tapped, not when the card is bound.
     */
    ContactCallback listener;

    /**
     * Stores references only and parses nothing. The shops list is kept as the same object, so
     * getItemCount and getItemViewType see later changes to it, though RecyclerView redraws only
     * after the usual notify calls.
     */
    public ContactUsShopAdapter(ArrayList<IntHolder> shops, ContactCallback listenerObject, Context context, GeneralActivity activity,
                                Fragment listener, JSONObject shopInfo) {
        this.shops = shops;
        this.activity = activity;
        this.context = context;
        // assign the size of the array list shops
        int size = shops.size();
        this.shopInfo = shopInfo;
        this.listener = listenerObject;
    }

    @Override
    public int getItemCount() {
        // One card per IntHolder, so a list holding the values 0, 1, 2 and 3 gives four sections,
        // and an empty list shows no cards.
        return shops.size();
    }

    /**
     * Passes the IntHolder value straight through as the view type, so value 2 gives type 2 and
     * later the KLN branch of onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (shops.get(position).value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                // Any value outside 0 to 3 gives -1, which reaches the default branch of
                // onCreateViewHolder and matches no case in onBindViewHolder.
                return -1;
        }
    }

    /**
     * Rebuilds one section each time RecyclerView binds a card. It parses the JSON into a fresh
     * Shop list, installs a new layout manager, divider and nested adapter, resets the section to
     * collapsed and rewires the click handlers. Because everything is replaced, a card that is
     * rebound after scrolling shows collapsed again even if the user had opened it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception while binding is caught below and only logged, for example a missing JSON
        // key, a coordinate that Double.parseDouble cannot read, or a holder of another class.
        // Steps already done stay applied and the rest are skipped.
        try {
            IntHolder intObj = shops.get(position);

            // By checking the case statement via the instance we can easily tap into the specific
            // layout that this item view is wanted to stay in.
            if (intObj != null) {
                // The value picks the filter: 0 keeps all shops, 1 keeps HK, 2 keeps KLN and 3
                // keeps NT. Any other value binds nothing, and a null IntHolder skips the switch
                // entirely.
                switch (intObj.value) {
                    case 0: {
                        //*** ALL SHOPS ***//
                        if (shopInfo != null) {

                            // getJSONObject and getJSONArray throw when SHOP_INFO or SHOP is
                            // missing or has another type. Control then goes to the outer catch
                            // before any view of this card is touched.
                            JSONArray allShopsArray = shopInfo
                                    .getJSONObject("SHOP_INFO").getJSONArray(
                                            "SHOP");
                            final ArrayList<Shop> listShops = new ArrayList<Shop>();
                            // Elements are read in array order, so the nested list keeps the order
                            // of SHOP. An empty array gives an empty nested list, while the title
                            // is still set.
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject shopObject = allShopsArray
                                        .getJSONObject(i);
                                // Read the fields of each shop
                                final String district = shopObject
                                        .getString("DISTRICT");

                                final String shop_name_e = shopObject
                                        .getString("NAME_E");

                                final String shop_name_c = shopObject
                                        .getString("NAME_C");

                                final String shop_address_e = shopObject
                                        .getString("ADDRESS_E");

                                final String shop_address_c = shopObject
                                        .getString("ADDRESS_C");

                                final String shop_lat = shopObject
                                        .getString("LATITUDE");

                                final String shop_lon = shopObject
                                        .getString("LONGITUDE");

                                final String shop_opening = shopObject
                                        .getString("OPENING");

                                final String shop_tel = shopObject
                                        .getString("TELEPHONE");

                                final String shop_fax = shopObject
                                        .getString("FAX");
                                final String shop_holiday = shopObject
                                        .getString("HOLIDAY");

                                Shop shopObj = new Shop();
                                shopObj.setNameChinese(shop_name_c);
                                shopObj.setNameEnglish(shop_name_e);
                                shopObj.setAddressChinese(shop_address_c);
                                shopObj.setAddressEnglish(shop_address_e);
                                shopObj.setDistrict(district);
                                shopObj.setFax(shop_fax);
                                // LATITUDE and LONGITUDE are read as strings and parsed here. A
                                // string that is not a number throws NumberFormatException and
                                // ends the bind through the outer catch, which leaves the nested
                                // list from any earlier bind in place.
                                shopObj.setLatitude(Double.parseDouble(shop_lat));
                                shopObj.setLongitude(Double.parseDouble(shop_lon));
                                shopObj.setTelephone(shop_tel);
                                shopObj.setOpening(shop_opening);
                                // The index in the full SHOP array, not the row in the nested
                                // list. In this section the two are equal because no shop is
                                // filtered out.
                                shopObj.setPosition(i);
                                shopObj.setHoliday(shop_holiday);
                                // now add all iterated shops here
                                listShops.add(shopObj);
                            }

                            ((ShopViewHolder) holder).recyclerView
                                    .setHasFixedSize(true);
                            // Vertical by default, so shops stack as rows. A fresh manager
                            // replaces whatever the nested list had from an earlier bind of this
                            // holder.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                                    context);
                            ((ShopViewHolder) holder).recyclerView
                                    .setLayoutManager(mLayoutManager);

                            DividerItemDecorator itemDecorator = new DividerItemDecorator(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.divider));
                            // The recycled holder's nested list may still carry the divider from
                            // an earlier bind. Removing every decoration first leaves exactly one,
                            // whereas adding without removing would draw one more divider on each
                            // bind.
                            while (((ShopViewHolder) holder).recyclerView.getItemDecorationCount() > 0)
                                ((ShopViewHolder) holder).recyclerView.removeItemDecorationAt(0);
                            ((ShopViewHolder) holder).recyclerView
                                    .addItemDecoration(itemDecorator);

                            // The nested adapter gets the activity and the list just built, and
                            // drawing each row is left to it.
                            RecycleListAdapterForContactUs shopAdapter = new RecycleListAdapterForContactUs(
                                    activity, listShops);
                            ((ShopViewHolder) holder).recyclerView
                                    .setAdapter(shopAdapter);

                            // this is the title of this section
                            ((ShopViewHolder) holder).titleButton
                                    .setText(activity.getResources()
                                            .getText(R.string.contactus_maps_shows_all_shops));
                            ((ShopViewHolder) holder).recyclerView
                                    .setVisibility(RecyclerView.GONE);
                            ((ShopViewHolder) holder).titleImage
                                    .setImageResource(R.drawable.arrow_01);
                            ((ShopViewHolder) holder).titleButton
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Toggles on the current visibility rather than on a
                                            // stored flag, so it stays in step with the reset to
                                            // GONE on each bind. GONE or INVISIBLE opens the list
                                            // with arrow_02, and VISIBLE closes it with arrow_01.
                                            if (((ShopViewHolder) holder).recyclerView
                                                    .getVisibility() == View.VISIBLE) {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.GONE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_01);
                                            } else {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.VISIBLE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_02);
                                            }
                                        }
                                    });
                        }

                        // No item click handler is attached for this section.
                        break;
                    }

                    // Same build as section 0, except that only HK shops are kept, an all-shops
                    // entry may lead the list, and row taps are reported to the listener.
                    case 1: {
                        //*** ALL SHOPS: HK ***//
                        if (shopInfo != null) {

                            JSONArray allShopsArray = shopInfo
                                    .getJSONObject("SHOP_INFO").getJSONArray(
                                            "SHOP");
                            final ArrayList<Shop> listShops = new ArrayList<Shop>();
                            // The first pass only counts matching shops, so the extra entry is
                            // decided before any real shop is added and, when added, sits at row
                            // 0.
                            int trueCount = 0;
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject jsonObject = allShopsArray
                                        .getJSONObject(i);
                                // equalsIgnoreCase means hk, Hk and HK all count. A shop without
                                // DISTRICT throws here and ends the bind.
                                if (jsonObject.getString("DISTRICT")
                                        .equalsIgnoreCase("HK")) {
                                    trueCount++;
                                }
                            }
                            // Example: with districts [HK, KLN, HK, NT, HK] the count is 3, so the
                            // list becomes [all-shops entry, shop 0, shop 2, shop 4]. With only
                            // two HK shops no entry is added and the list is [shop 0, shop 2].
                            if (trueCount >= 3) {
                                // Both names get the same all-shops string, so the tap handler
                                // recognises the entry whichever language getAppLanguage reports.
                                // The empty strings and zero coordinates only fill the remaining
                                // fields.
                                Shop shopObj = new Shop();
                                shopObj.setNameChinese(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setNameEnglish(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setAddressChinese("");
                                shopObj.setAddressEnglish("");
                                shopObj.setDistrict("");
                                shopObj.setFax("");
                                shopObj.setLatitude(0);
                                shopObj.setLongitude(0);
                                shopObj.setTelephone("");
                                shopObj.setOpening("");
                                // Position -1 marks that the entry comes from no element of SHOP.
                                // The tap handler below does not read it and matches on the name
                                // instead.
                                shopObj.setPosition(-1);

                                listShops.add(shopObj);
                            }
                            // The second pass reads every field of every shop before the district
                            // test. A missing key on a shop of any district therefore aborts this
                            // HK section too, while coordinates are parsed only for HK shops.
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject shopObject = allShopsArray
                                        .getJSONObject(i);
                                // Read the fields of each shop
                                final String district = shopObject
                                        .getString("DISTRICT");

                                final String shop_name_e = shopObject
                                        .getString("NAME_E");

                                final String shop_name_c = shopObject
                                        .getString("NAME_C");

                                final String shop_address_e = shopObject
                                        .getString("ADDRESS_E");

                                final String shop_address_c = shopObject
                                        .getString("ADDRESS_C");

                                final String shop_lat = shopObject
                                        .getString("LATITUDE");

                                final String shop_lon = shopObject
                                        .getString("LONGITUDE");

                                final String shop_opening = shopObject
                                        .getString("OPENING");

                                final String shop_tel = shopObject
                                        .getString("TELEPHONE");

                                final String shop_fax = shopObject
                                        .getString("FAX");
                                final String shop_holiday = shopObject
                                        .getString("HOLIDAY");

                                if (district.equalsIgnoreCase("HK")) {
                                    Shop shopObj = new Shop();
                                    shopObj.setNameChinese(shop_name_c);
                                    shopObj.setNameEnglish(shop_name_e);
                                    shopObj.setAddressChinese(shop_address_c);
                                    shopObj.setAddressEnglish(shop_address_e);
                                    shopObj.setDistrict(district);
                                    shopObj.setFax(shop_fax);
                                    shopObj.setLatitude(Double
                                            .parseDouble(shop_lat));
                                    shopObj.setLongitude(Double
                                            .parseDouble(shop_lon));
                                    shopObj.setTelephone(shop_tel);
                                    shopObj.setOpening(shop_opening);
                                    // Keeps the index in the full SHOP array. In the example
                                    // above, the HK shops carry 0, 2 and 4 while sitting at rows
                                    // 1, 2 and 3 of the nested list.
                                    shopObj.setPosition(i);
                                    shopObj.setHoliday(shop_holiday);
                                    listShops.add(shopObj);
                                }
                            }

                            ((ShopViewHolder) holder).recyclerView
                                    .setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                                    context);
                            ((ShopViewHolder) holder).recyclerView
                                    .setLayoutManager(mLayoutManager);

                            DividerItemDecorator itemDecorator = new DividerItemDecorator(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.divider));
                            while (((ShopViewHolder) holder).recyclerView.getItemDecorationCount() > 0)
                                ((ShopViewHolder) holder).recyclerView.removeItemDecorationAt(0);
                            ((ShopViewHolder) holder).recyclerView
                                    .addItemDecoration(itemDecorator);

                            RecycleListAdapterForContactUs shopAdapter = new RecycleListAdapterForContactUs(
                                    activity, listShops);
                            ((ShopViewHolder) holder).recyclerView
                                    .setAdapter(shopAdapter);

                            // this is the title of this section
                            ((ShopViewHolder) holder).titleButton
                                    .setText(activity.getResources()
                                            .getText(R.string.contactus_maps_hongkong));
                            ((ShopViewHolder) holder).recyclerView
                                    .setVisibility(RecyclerView.GONE);
                            ((ShopViewHolder) holder).titleImage
                                    .setImageResource(R.drawable.arrow_01);
                            ((ShopViewHolder) holder).titleButton
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (((ShopViewHolder) holder).recyclerView
                                                    .getVisibility() == View.VISIBLE) {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.GONE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_01);
                                            } else {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.VISIBLE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_02);
                                            }
                                        }
                                    });

                            // A recycled holder may already carry a listener from an earlier bind.
                            // Removing it first means a tap fires only the new listener, which
                            // reads the current listShops, and not also an older one that reads a
                            // previous list.
                            if (((ShopViewHolder) holder).itemClickListener != null)
                                ((ShopViewHolder) holder).recyclerView
                                        .removeOnItemTouchListener(((ShopViewHolder) holder).itemClickListener);
                            ((ShopViewHolder) holder).recyclerView
                                    .addOnItemTouchListener(((ShopViewHolder) holder).itemClickListener = new RecyclerItemClickListener(
                                            context,
                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                // The handler indexes listShops with the position it
                                                // receives, so that position must be a row of this
                                                // nested list. With the extra entry present, row 0
                                                // is the entry.
                                                @Override
                                                public void onItemClick(
                                                        View view,
                                                        final int position) {
                                                    String TAG = "onClick Name";
                                                    // Logs the tapped row's English address under the
                                                    // tag onClick Name before acting on the tap. For the
                                                    // all-shops entry it logs the empty string set
                                                    // above.
                                                    PrintLog.e(TAG, listShops.get(
                                                            position)
                                                            .getAddressEnglish());

                                                    // Takes the Chinese name when getAppLanguage equals
                                                    // zh, ignoring case, and the English name for any
                                                    // other language. For the extra entry both give the
                                                    // same string.
                                                    String onClickedShopName = activity.getAppLanguage()
                                                            .equalsIgnoreCase("zh") ? listShops
                                                            .get(position)
                                                            .getNameChinese()
                                                            : listShops
                                                            .get(position)
                                                            .getNameEnglish();
                                                    // The all-shops entry is recognised by its name, so
                                                    // any row whose chosen name equals the all-shops
                                                    // string, ignoring case, takes this branch.
                                                    if (onClickedShopName
                                                            .equalsIgnoreCase(activity
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.contactus_maps_shows_all_shops))) {
                                                        // check if google play
                                                        // services are available
                                                        // here...
                                                        final boolean isVersionValid = Utils
                                                                .checkGooglePlayServicesAvailable(context);
                                                        // When the check returns false the tap does nothing
                                                        // more. When it returns true, the listener gets HK,
                                                        // the same code this section filters on.
                                                        if (isVersionValid)
                                                            listener.showMessage("HK");

                                                    } else {

                                                        // Passes the Shop object from listShops itself,
                                                        // whose position still holds its index in SHOP.
                                                        listener.onItemSelected(listShops.get(position));
                                                    }

                                                }

                                            }));

                        }

                        // With shopInfo null, the HK section sets no views and attaches no
                        // listeners.
                        break;
                    }
                    // Repeats the HK section with KLN as the district, the kowloon title string
                    // and KLN passed to showMessage. The three district sections are separate
                    // copies of the same steps, so a change made in one is not seen by the others.
                    case 2: {
                        //*** ALL SHOPS: KLN ***//
                        if (shopInfo != null) {

                            JSONArray allShopsArray = shopInfo
                                    .getJSONObject("SHOP_INFO").getJSONArray(
                                            "SHOP");
                            final ArrayList<Shop> listShops = new ArrayList<Shop>();

                            // Counts KLN shops. For districts [KLN, KLN, HK] the count is 2, below
                            // the threshold, so this section lists the two shops with no extra
                            // entry.
                            int trueCount = 0;
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject jsonObject = allShopsArray
                                        .getJSONObject(i);
                                if (jsonObject.getString("DISTRICT")
                                        .equalsIgnoreCase("KLN")) {

                                    trueCount++;
                                }
                            }
                            // At three or more KLN shops the all-shops entry goes first, which
                            // moves every KLN shop down one row.
                            if (trueCount >= 3) {
                                Shop shopObj = new Shop();
                                shopObj.setNameChinese(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setNameEnglish(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setAddressChinese("");
                                shopObj.setAddressEnglish("");
                                shopObj.setDistrict("");
                                shopObj.setFax("");
                                shopObj.setLatitude(0);
                                shopObj.setLongitude(0);
                                shopObj.setTelephone("");
                                shopObj.setOpening("");
                                shopObj.setPosition(-1);

                                listShops.add(shopObj);
                            }
                            // As in the HK section, all fields of every shop are read before the
                            // KLN test.
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject shopObject = allShopsArray
                                        .getJSONObject(i);
                                // Read the fields of each shop
                                final String district = shopObject
                                        .getString("DISTRICT");

                                final String shop_name_e = shopObject
                                        .getString("NAME_E");

                                final String shop_name_c = shopObject
                                        .getString("NAME_C");

                                final String shop_address_e = shopObject
                                        .getString("ADDRESS_E");

                                final String shop_address_c = shopObject
                                        .getString("ADDRESS_C");

                                final String shop_lat = shopObject
                                        .getString("LATITUDE");

                                final String shop_lon = shopObject
                                        .getString("LONGITUDE");

                                final String shop_opening = shopObject
                                        .getString("OPENING");

                                final String shop_tel = shopObject
                                        .getString("TELEPHONE");

                                final String shop_fax = shopObject
                                        .getString("FAX");
                                final String shop_holiday = shopObject
                                        .getString("HOLIDAY");

                                // Only KLN shops follow the optional entry, in SHOP order. For
                                // [KLN, HK, KLN] they keep positions 0 and 2.
                                if (district.equalsIgnoreCase("KLN")) {
                                    Shop shopObj = new Shop();
                                    shopObj.setNameChinese(shop_name_c);
                                    shopObj.setNameEnglish(shop_name_e);
                                    shopObj.setAddressChinese(shop_address_c);
                                    shopObj.setAddressEnglish(shop_address_e);
                                    shopObj.setDistrict(district);
                                    shopObj.setFax(shop_fax);
                                    shopObj.setLatitude(Double
                                            .parseDouble(shop_lat));
                                    shopObj.setLongitude(Double
                                            .parseDouble(shop_lon));
                                    shopObj.setTelephone(shop_tel);
                                    shopObj.setOpening(shop_opening);
                                    shopObj.setPosition(i);
                                    shopObj.setHoliday(shop_holiday);

                                    listShops.add(shopObj);
                                }
                            }

                            ((ShopViewHolder) holder).recyclerView
                                    .setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                                    context);
                            ((ShopViewHolder) holder).recyclerView
                                    .setLayoutManager(mLayoutManager);

                            DividerItemDecorator itemDecorator = new DividerItemDecorator(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.divider));
                            // Clears the divider left by an earlier bind so the KLN list keeps a
                            // single divider.
                            while (((ShopViewHolder) holder).recyclerView.getItemDecorationCount() > 0)
                                ((ShopViewHolder) holder).recyclerView.removeItemDecorationAt(0);
                            ((ShopViewHolder) holder).recyclerView
                                    .addItemDecoration(itemDecorator);

                            RecycleListAdapterForContactUs shopAdapter = new RecycleListAdapterForContactUs(
                                    activity, listShops);
                            ((ShopViewHolder) holder).recyclerView
                                    .setAdapter(shopAdapter);

                            // this is the title of this section
                            ((ShopViewHolder) holder).titleButton
                                    .setText(activity
                                            .getResources()
                                            .getText(
                                                    R.string.contactus_maps_kowloon));
                            ((ShopViewHolder) holder).recyclerView
                                    .setVisibility(RecyclerView.GONE);
                            ((ShopViewHolder) holder).titleImage
                                    .setImageResource(R.drawable.arrow_01);
                            ((ShopViewHolder) holder).titleButton
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (((ShopViewHolder) holder).recyclerView
                                                    .getVisibility() == View.VISIBLE) {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.GONE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_01);
                                            } else {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.VISIBLE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_02);
                                            }
                                        }
                                    });

                            // Replaces this holder's previous touch listener, so one tap leads to
                            // one callback on the current list.
                            if (((ShopViewHolder) holder).itemClickListener != null)
                                ((ShopViewHolder) holder).recyclerView
                                        .removeOnItemTouchListener(((ShopViewHolder) holder).itemClickListener);
                            ((ShopViewHolder) holder).recyclerView
                                    .addOnItemTouchListener(((ShopViewHolder) holder).itemClickListener = new RecyclerItemClickListener(
                                            context,
                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(
                                                        View view,
                                                        final int position) {
                                                    String TAG = "onClick Name";
                                                    PrintLog.e(TAG, listShops.get(
                                                            position)
                                                            .getAddressEnglish());

                                                    String onClickedShopName = activity.getAppLanguage()
                                                            .equalsIgnoreCase("zh") ? listShops
                                                            .get(position)
                                                            .getNameChinese()
                                                            : listShops
                                                            .get(position)
                                                            .getNameEnglish();
                                                    // Same name match as the HK section, so tapping the
                                                    // extra entry leads to showMessage with KLN.
                                                    if (onClickedShopName
                                                            .equalsIgnoreCase(activity
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.contactus_maps_shows_all_shops))) {
                                                        // check if google play
                                                        // services are available
                                                        // here...
                                                        final boolean isVersionValid = Utils
                                                                .checkGooglePlayServicesAvailable(context);
                                                        // KLN reaches the listener only when the check
                                                        // returns true.
                                                        if (isVersionValid)
                                                            listener.showMessage("KLN");

                                                    } else {
                                                        // Any other row sends its Shop to onItemSelected.
                                                        listener.onItemSelected(listShops.get(position));
                                                    }

                                                }

                                            }));

                        }
                        break;
                    }
                    // Third district section, filtering on NT with the nt title string and
                    // reporting NT for the extra entry.
                    case 3: {
                        //*** ALL SHOPS: NT ***//
                        if (shopInfo != null) {

                            JSONArray allShopsArray = shopInfo
                                    .getJSONObject("SHOP_INFO").getJSONArray(
                                            "SHOP");
                            final ArrayList<Shop> listShops = new ArrayList<Shop>();
                            int trueCount = 0;
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                JSONObject jsonObject = allShopsArray
                                        .getJSONObject(i);
                                if (jsonObject.getString("DISTRICT")
                                        .equalsIgnoreCase("NT")) {
                                    trueCount++;
                                }
                            }
                            // For districts [NT, NT, NT] the count reaches 3 and the list is
                            // [all-shops entry, shop 0, shop 1, shop 2]. For [NT] it is just [shop
                            // 0].
                            if (trueCount >= 3) {
                                Shop shopObj = new Shop();
                                shopObj.setNameChinese(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setNameEnglish(activity.getResources()
                                        .getString(
                                                R.string.contactus_maps_shows_all_shops));
                                shopObj.setAddressChinese("");
                                shopObj.setAddressEnglish("");
                                shopObj.setDistrict("");
                                shopObj.setFax("");
                                shopObj.setLatitude(0);
                                shopObj.setLongitude(0);
                                shopObj.setTelephone("");
                                shopObj.setOpening("");
                                shopObj.setPosition(-1);

                                listShops.add(shopObj);
                            }
                            for (int i = 0; i < allShopsArray.length(); i++) {
                                final JSONObject shopObject = allShopsArray
                                        .getJSONObject(i);
                                // Read the fields of each shop
                                final String district = shopObject
                                        .getString("DISTRICT");

                                final String shop_name_e = shopObject
                                        .getString("NAME_E");

                                final String shop_name_c = shopObject
                                        .getString("NAME_C");

                                final String shop_address_e = shopObject
                                        .getString("ADDRESS_E");

                                final String shop_address_c = shopObject
                                        .getString("ADDRESS_C");

                                final String shop_lat = shopObject
                                        .getString("LATITUDE");

                                final String shop_lon = shopObject
                                        .getString("LONGITUDE");

                                final String shop_opening = shopObject
                                        .getString("OPENING");

                                final String shop_tel = shopObject
                                        .getString("TELEPHONE");

                                final String shop_fax = shopObject
                                        .getString("FAX");
                                final String shop_holiday = shopObject
                                        .getString("HOLIDAY");

                                // Shops outside NT are skipped only after their fields are read,
                                // so their LATITUDE and LONGITUDE are never parsed.
                                if (district.equalsIgnoreCase("NT")) {
                                    Shop shopObj = new Shop();
                                    shopObj.setNameChinese(shop_name_c);
                                    shopObj.setNameEnglish(shop_name_e);
                                    shopObj.setAddressChinese(shop_address_c);
                                    shopObj.setAddressEnglish(shop_address_e);
                                    shopObj.setDistrict(district);
                                    shopObj.setFax(shop_fax);
                                    shopObj.setLatitude(Double
                                            .parseDouble(shop_lat));
                                    shopObj.setLongitude(Double
                                            .parseDouble(shop_lon));
                                    shopObj.setTelephone(shop_tel);
                                    shopObj.setOpening(shop_opening);
                                    shopObj.setPosition(i);
                                    shopObj.setHoliday(shop_holiday);

                                    listShops.add(shopObj);
                                }
                            }

                            ((ShopViewHolder) holder).recyclerView
                                    .setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                                    context);
                            ((ShopViewHolder) holder).recyclerView
                                    .setLayoutManager(mLayoutManager);

                            DividerItemDecorator itemDecorator = new DividerItemDecorator(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.divider));
                            // Clears earlier decorations so the NT list keeps one divider across
                            // rebinds.
                            while (((ShopViewHolder) holder).recyclerView.getItemDecorationCount() > 0)
                                ((ShopViewHolder) holder).recyclerView.removeItemDecorationAt(0);
                            ((ShopViewHolder) holder).recyclerView
                                    .addItemDecoration(itemDecorator);

                            RecycleListAdapterForContactUs shopAdapter = new RecycleListAdapterForContactUs(
                                    activity, listShops);
                            ((ShopViewHolder) holder).recyclerView
                                    .setAdapter(shopAdapter);

                            // this is the title of this section
                            ((ShopViewHolder) holder).titleButton
                                    .setText(activity.getResources()
                                            .getText(R.string.contactus_maps_nt));

                            ((ShopViewHolder) holder).recyclerView
                                    .setVisibility(RecyclerView.GONE);
                            ((ShopViewHolder) holder).titleImage
                                    .setImageResource(R.drawable.arrow_01);

                            ((ShopViewHolder) holder).titleButton
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (((ShopViewHolder) holder).recyclerView
                                                    .getVisibility() == View.VISIBLE) {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.GONE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_01);
                                            } else {
                                                ((ShopViewHolder) holder).recyclerView
                                                        .setVisibility(View.VISIBLE);
                                                ((ShopViewHolder) holder).titleImage
                                                        .setImageResource(R.drawable.arrow_02);
                                            }
                                        }
                                    });

                            // Drops the touch listener from the previous bind before the new one
                            // is added.
                            if (((ShopViewHolder) holder).itemClickListener != null)
                                ((ShopViewHolder) holder).recyclerView
                                        .removeOnItemTouchListener(((ShopViewHolder) holder).itemClickListener);
                            ((ShopViewHolder) holder).recyclerView
                                    .addOnItemTouchListener(((ShopViewHolder) holder).itemClickListener = new RecyclerItemClickListener(
                                            context,
                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(
                                                        View view,
                                                        final int position) {
                                                    String TAG = "onClick Name";
                                                    PrintLog.e(TAG, listShops.get(
                                                            position)
                                                            .getAddressEnglish());

                                                    // Picks the name by language, zh giving the Chinese
                                                    // name, before comparing it with the all-shops
                                                    // string.
                                                    String onClickedShopName = activity.getAppLanguage()
                                                            .equalsIgnoreCase("zh") ? listShops
                                                            .get(position)
                                                            .getNameChinese()
                                                            : listShops
                                                            .get(position)
                                                            .getNameEnglish();
                                                    if (onClickedShopName
                                                            .equalsIgnoreCase(activity
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.contactus_maps_shows_all_shops))) {
                                                        // check if google play
                                                        // services are available
                                                        // here...
                                                        final boolean isVersionValid = Utils
                                                                .checkGooglePlayServicesAvailable(context);
                                                        // NT reaches the listener only when the check
                                                        // returns true.
                                                        if (isVersionValid)
                                                            listener.showMessage("NT");

                                                    } else {
                                                        // A tap on a real NT shop hands that Shop to the
                                                        // listener.
                                                        listener.onItemSelected(listShops.get(position));
                                                    }

                                                }

                                            }));

                        }
                        // Ends the NT section. Values other than 0 to 3 fall out of the switch
                        // with nothing bound.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Logs only the exception's string form under the tag Exception. Nothing is rethrown
            // and no view is reset, so the card may show partly updated or earlier content.
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * RecyclerView passes the value from getItemViewType in the parameter named position, so this
     * switch is on the section type, not on an adapter position. Each case inflates
     * cardview_recycleview_inside without attaching it to parent, as RecyclerView requires, and
     * wraps it in a new ShopViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int position) {
        // depending on the type of view holder that is needed then inflate this specific layout
        switch (position) {
            // The four types differ only in which RecyclerView pool their holders join, which
            // keeps each holder tied to one section type across recycling.
            case 0: // configure the ITEM TYPE HEADER view holder
                View headerView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.cardview_recycleview_inside, parent, false);
                return new ShopViewHolder(headerView);

            case 1: // configure the ITEM TYPED ITEM view holder
                View itemView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.cardview_recycleview_inside, parent, false);
                return new ShopViewHolder(itemView);
            case 2: // configure the ITEM TYPED ITEM view holder
                View itemView2 = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.cardview_recycleview_inside, parent, false);
                return new ShopViewHolder(itemView2);
            case 3: // configure the ITEM TYPED ITEM view holder
                View itemView3 = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.cardview_recycleview_inside, parent, false);
                return new ShopViewHolder(itemView3);
            default:
                // Reached for type -1, which comes from any IntHolder value outside 0 to 3. It
                // returns null instead of a holder.
                return null;
        }
    }

}

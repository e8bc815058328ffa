/*
 * Shows the signed-in user's account page. The page has a three-column grid of menu entries, the
 * user's name and phone number, a club-point area, and two QR images of the phone number on a card
 * that flips between its faces. onCreate sets up the grid and its tap and long-press handling,
 * then refreshAccountInfo fills the header and loadAccountList picks the brand's menu set and
 * builds the adapter. The menu loaders and the touch callbacks share accountItems, so a grid
 * position always indexes into the most recently loaded list. onResume sends the user to the login
 * page when the session id is empty, and otherwise refreshes the header.
 */
package com.alvonex.cs.MyAccount;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.QrCodeRenderer;
import com.alvonex.cs.ViewBounds;

import accountmenu.AccountLoader;

import general.GeneralActivity;
import general.MainPageRecycleListAdapter;
import general.PrintLog;
import general.RecyclerItemClickWithLongClickListener;
import general.Utils;
import general.utils.FlipAnimation;

import java.util.ArrayList;
import java.util.List;

/*
 * MyAccountActivity => My Account page
 * */
public class MyAccountActivity extends GeneralActivity {

    /**
     * Menu entries behind the grid, in the same order as the adapter rows, so a touched position
     * maps straight to an entry here.
     */
    ArrayList<ViewBounds> accountItems;
    MainPageRecycleListAdapter accountAdapter;
    RecyclerView gridView;

    /**
     * The current face decides the direction. If the front is GONE, the back is showing, so the
     * animation is reversed to turn back to the front. The animation runs on the shared container,
     * not on either face.
     */
    private void flipBandCard() {
        final View container = findViewById(R.id.band_card_view);
        final View front = findViewById(R.id.band_card);
        final View back = findViewById(R.id.band_card_back);

        FlipAnimation flipAnimation = new FlipAnimation(front, back);
        if (front.getVisibility() == View.GONE)
        {
            flipAnimation.reverse();
        }
        container.startAnimation(flipAnimation);
    }

    /**
     * The chosen entry's menu id is used as the navigation target and is also passed in the bundle
     * under "target". The position must be within menuItems, or get throws.
     */
    public void onAccountItemClick(ArrayList<ViewBounds> menuItems, int position) {
        PrintLog.e("onItemClick position: ", "" + position);

        Bundle b = new Bundle();
        b.putInt("target", menuItems.get(position).getMenuId());

        jumpTo(menuItems.get(position).getMenuId(), b);
    }

    public void onAccountItemLongClick(ArrayList<ViewBounds> menuItems, int position) {
        PrintLog.e("onLongItemClick position: ", "" + position);

        // A long press acts only when the menu id's decimal text contains "00" and the VIP level
        // is 1 or 2. For example, id 1002 at level 2 goes to ADD_FAVORITE_2, while id 1020 or
        // level 3 does nothing.
        if(("" + menuItems.get(position).getMenuId()).contains("00") && menuItems.get(position).getVipLevel() == 1)
            jumpTo(ADD_FAVORITE_1, new Bundle());
        else if(("" + menuItems.get(position).getMenuId()).contains("00") && menuItems.get(position).getVipLevel() == 2)
            jumpTo(ADD_FAVORITE_2, new Bundle());
    }

    /**
     * The CSL brand gets its own menu set; every other brand uses the default loader.
     */
    public void loadAccountList() {
        if (isCSLBrand())
            populateCslAccountList();
        else
            populateAccountList();
    }

    public void populateAccountList() {
        if (accountItems != null)
            accountItems.clear();

        accountItems = new ArrayList<ViewBounds>();
        accountItems = AccountLoader.loadAccountMenu(this);

        List<ArrayList<String>> listContent = new ArrayList<ArrayList<String>>();

        // Each entry becomes a row of three strings, in the order the adapter reads them: title,
        // grid position, maximum column count.
        for (int i = 0; i < accountItems.size(); i++) {
            ArrayList<String> listData = new ArrayList<String>();
            listData.add(getTitleString(accountItems.get(i).getMenuId()));
            listData.add(Integer.toString(accountItems.get(i).getPosition()));
            listData.add("" + accountItems.get(i).getMaxColumn());
            listContent.add(listData);
        }

        accountAdapter = new MainPageRecycleListAdapter(listContent, this);
        // Setting a new adapter replaces whatever the grid showed before, so calling this again
        // reloads the menu from scratch.
        gridView.setAdapter(accountAdapter);
    }

    /**
     * Builds the same three-string rows as populateAccountList, but from the CSL menu loader.
     */
    public void populateCslAccountList() {
        if (accountItems != null)
            accountItems.clear();

        accountItems = new ArrayList<ViewBounds>();
        accountItems = AccountLoader.loadCslAccountMenu(this);

        List<ArrayList<String>> listContent = new ArrayList<ArrayList<String>>();

        for (int i = 0; i < accountItems.size(); i++) {
            ArrayList<String> listData = new ArrayList<String>();
            listData.add(getTitleString(accountItems.get(i).getMenuId()));
            listData.add(Integer.toString(accountItems.get(i).getPosition()));
            listData.add("" + accountItems.get(i).getMaxColumn());
            listContent.add(listData);
        }
        
        accountAdapter = new MainPageRecycleListAdapter(listContent, this);
        gridView.setAdapter(accountAdapter);
    }

    /**
     * Fills the header from stored preferences and the login number. It runs on every resume, so
     * the points and QR codes reflect the latest stored values.
     */
    public void refreshAccountInfo() {
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN, "");
        }
        // Club Point Area
        if(!Utils.getStringPreference(MyAccountActivity.this, "clubpoint_" + Utils.getLoginMrt(MyAccountActivity.this) , "memberId", "").equalsIgnoreCase("") && isAllow610) {

            // The club-point views are shown only when a member id is stored for this login number
            // and isAllow610 is set. Only then does the club row open THE_CLUB.
            findViewById(R.id.main_clubpoint_tv2).setVisibility(View.VISIBLE);
            findViewById(R.id.main_clubpoint_im).setVisibility(View.VISIBLE);
            findViewById(R.id.main_clubpoint_tv1).setVisibility(View.VISIBLE);

            findViewById(R.id.main_clubpoint_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(THE_CLUB, new Bundle());
                }
            });

        } else {

            findViewById(R.id.main_clubpoint_tv2).setVisibility(View.GONE);
            findViewById(R.id.main_clubpoint_im).setVisibility(View.GONE);
            findViewById(R.id.main_clubpoint_tv1).setVisibility(View.GONE);

        }

        // Club points are stored per login number under a "clubpoint_"-prefixed preference name.
        // An empty value is shown as "0".
        String clubPoint = Utils.getStringPreference(MyAccountActivity.this, "clubpoint_" + Utils.getLoginMrt(MyAccountActivity.this) , "clubpoint", "");
        if (clubPoint.equals("")) {
            clubPoint = "0";
        }
        ((TextView) findViewById(R.id.main_clubpoint_tv1)).setText(clubPoint);



        // Infom Area
        ((TextView) findViewById(R.id.my_account_user_name)).setText(getCUSTOMERNAME());
        
        // The login number is used both as the displayed phone number and as the content of both
        // QR codes.
        String pno = getLoginMrt();
        ((TextView) findViewById(R.id.my_account_phone_number)).setText(pno);


        // Level H is the highest QR error-correction level, so the code stays readable even when
        // partly damaged or covered.
        QrCodeRenderer.QrErrorLevel level = QrCodeRenderer.QrErrorLevel.H;

        // The same content is drawn twice, at 100x100 for the small image and 300x300 for the big
        // one, rather than scaling one bitmap.
        Bitmap qrCodeBitmap = QrCodeRenderer.encodeQrBitmapCentered(pno, level, 100, 100);
        ImageView imgViewQrCode = (ImageView) findViewById(R.id.my_account_small_qr);
        imgViewQrCode.setImageBitmap(qrCodeBitmap);

        Bitmap qrCodeBitmap2 = QrCodeRenderer.encodeQrBitmapCentered(pno, level, 300, 300);
        ImageView imgViewQrCode2 = (ImageView) findViewById(R.id.my_account_big_qr);
        imgViewQrCode2.setImageBitmap(qrCodeBitmap2);

    }

    /**
     * Each tap flips the card to its other face.
     */
    public void onCardClick(View view)
    {
        flipBandCard();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);

        gridView = (RecyclerView)findViewById(R.id.my_account_gridview);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_account_gridview);
        // Three spans per row with every item taking one span gives exactly three entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);


        // The callbacks read accountItems when the touch happens, not when the listener is
        // registered, so they see whichever list loaded last.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickWithLongClickListener(this, recyclerView, new RecyclerItemClickWithLongClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onAccountItemClick(accountItems, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onAccountItemLongClick(accountItems, position);
            }
        }));

        // The header is filled first, then the menu grid is loaded.
        refreshAccountInfo();
        loadAccountList();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // An empty session id means no login, so the user is sent to the login page instead of
        // refreshing.
        if ( getSid().equalsIgnoreCase("") ) {
            Bundle b = new Bundle();
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, b);
        }
        else
            refreshAccountInfo();
    }

}

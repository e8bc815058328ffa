/*
 * Shows contact-us as two tabs backed by a ViewPager whose pages come from ContactUsPagerAdapter,
 * with listeners keeping tab and page selection in step both ways. On each resume it reads a
 * one-time "action" extra and, once the pager has laid out, selects a tab and asks that tab's
 * fragment to handle the shortcut redirect. Back first pops the fragment back stack and leaves
 * only when that stack is empty. The overridden setupToolbar wires the toolbar back button to the
 * same rule, or to the main screen when this is the task's root.
 */
package com.alvonex.cs.ContactUs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.IOIO.cs.R;
import com.google.android.material.tabs.TabLayout;
import com.alvonex.cs.ContactUsPagerAdapter;
import com.alvonex.cs.ServiceAppMainActivity;

import general.GeneralActivity;
import general.PrintLog;

public class ContactUsTabLayoutMain extends GeneralActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    ContactUsPagerAdapter pagerAdapter;
    String action;

    public void setupTabs() {

        // The page count comes from the tabs already in the inflated layout, so this must run
        // after tabLayout is looked up in onCreate.
        pagerAdapter = new ContactUsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks move the pager, while the page listener added below moves the tab
                // selection when the user swipes.
                viewPager.setCurrentItem(tab.getPosition());
                PrintLog.e("setCurrentItem", tab.getPosition() + "");
                if (tab.getPosition() == 0) {
                } else if (tab.getPosition() == 1) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onBackPressed() {
        PrintLog.e("getSupportFragmentManager().getBackStackEntryCount()",getSupportFragmentManager().getBackStackEntryCount()+"");
        // Back unwinds fragments pushed inside this activity before leaving it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_us_tab_layout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.tab_viewPager);

        // Both branches set the same colours; only the tab gravity differs, centred for the
        // isCSLBrand case and filling the width otherwise.
        if(isCSLBrand()){
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey2), getResources().getColor(R.color.brand_themeColor));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_themeColor));
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        }
        else{
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey2), getResources().getColor(R.color.brand_themeColor));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_themeColor));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        }

        // The toolbar, and so its button listeners, is set up only when checkUserFeatures() is
        // true.
        if(checkUserFeatures()){
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_contact_us));
        }

        setupTabs();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Missing extras throw and leave action null; the extra is removed so a later resume
            // of the same intent does not redirect again.
            action = getIntent().getExtras().getString("action", null);
            getIntent().removeExtra("action");

        } catch (Exception e) {
            PrintLog.e("Bundle action is null", e.toString());
            action = null;
        }
        // The pager makes its pages on its first layout, which comes after onResume, so the
        // redirect waits for it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
        try {
            if (action != null) {
                PrintLog.e("redirect from shortcut", action + "");

                // null does nothing; "corp" selects tab 1 and redirects its fragment;
                // "corp_mainpage" selects tab 1 only; "", "mass" and any other value select tab 0
                // and redirect the general fragment.
                if (!action.equalsIgnoreCase("") && !action.equalsIgnoreCase("mass")) {
                    if (action.equalsIgnoreCase("corp") || action.equalsIgnoreCase("corp_mainpage")) {
                        tabLayout.getTabAt(1).select();
                        if (!action.equalsIgnoreCase("corp_mainpage")) {
                            pagerAdapter.getSecondaryFragment().handleShortcutRedirect();
                        }
                    } else {
                        tabLayout.getTabAt(0).select();
                        pagerAdapter.getGeneralFragment().handleShortcutRedirect();
                    }
                } else {
                    tabLayout.getTabAt(0).select();
                    pagerAdapter.getGeneralFragment().handleShortcutRedirect();
                }
            }
        } catch (Exception e) {
            // A missing tab or fragment throws here and is only logged, so the screen stays on its
            // current tab.
            PrintLog.e("Exception e", e.toString());
        }
            }
        });
    }

    @Override
    public void setupToolbar(int subMenuIndex, String title){
        PrintLog.e("setupToolbar", "pass");
        ImageButton leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        ImageButton rightBtn = (ImageButton) findViewById(R.id.toolbar_rightBtn);
        ImageButton rightBtn2 = (ImageButton) findViewById(R.id.toolbar_rightBtn2);
        ImageButton homeBtn = (ImageButton) findViewById(R.id.toolbar_homeBtn);
        setupCamera();
        // A non-empty title fills the subtitle, and in the show-title mode it also fills and shows
        // the band title in place of the logo.
        if(!title.equalsIgnoreCase("")){
            setTextTV(R.id.toolbar_subtitle, title);
            if(subMenuIndex == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE){
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.VISIBLE);
                setTextTV(R.id.toolbar_bandtitle, title);
                setVisibiltyGone(R.id.bandLogo);

            }
        }
        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When no activity sits below this one in its task, back starts the main screen
                // with CLEAR_TOP instead of finishing, so the app is not left.
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    PrintLog.e("getSupportFragmentManager().getBackStackEntryCount()",getSupportFragmentManager().getBackStackEntryCount()+"");

                    // Otherwise back follows the same rule as onBackPressed.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                    else{
                        finish();
                    }
                }

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrintLog.e("toolbar_homeBtn", "pressed");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Both modes show back and home and hide the right buttons and the subtitle row; the
        // show-title mode also shows the band title; any other value leaves visibility unchanged.
        switch (subMenuIndex) {
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setVisibiltyShow(R.id.toolbar_bandtitle);
                setVisibiltyGone(R.id.bandLogo);
                setupsmenu();
                break;
            default:
                break;
        }
    }
}

package general;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.q.d.j_2;
import com.bumptech.glide.load.q.d.y;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import general.https_async.AsyncTaskListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity that sets up the shared toolbar from an integer mode code and fills the side-menu club
 * point block. The switch in setupToolbarPart2 reads isAllow407 and setup_smenu_clubpoint reads
 * isAllow610, so set each flag before calling the method that uses it.
 */
public class GeneralActivity_TnG extends TNGActivity
        implements AsyncTaskListener, ConfigCallback {

    ImageView uCropView;
    public boolean isAllow407;
    public boolean isAllow610;


    /**
     * subtitle must not be null, since equalsIgnoreCase is called on it. An empty subtitle hides
     * the subtitle view.
     */
    public void setupToolbarForWebView(final int mode, String subtitle, final WebView browser) {

        PrintLog.e("setupToolbar", "pass");
        ImageButton toolbar_leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);

        setupCamera();
        if (!subtitle.equalsIgnoreCase("")) {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.VISIBLE);
            setTextTV(R.id.toolbar_subtitle, subtitle);
        } else {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.GONE);
        }
        // This web-aware back handler is set first, and setupToolbarPart2 runs after it. Modes
        // 990001, 990003, 990004, 990008 and 990011 then replace it with their own left-button
        // listener, so the web back logic only holds for the other modes.
        toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Handle clicks for leftbtn

                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent intent = new Intent();
                    intent.setClass(
                            getApplicationContext(),
                            ServiceAppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");

                    //back button
                    WebBackForwardList mWebBackForwardList =
                            browser.copyBackForwardList();
                    String lastBackForward = "";
                    String currentForward = "";

                    // Only read the previous entry when one exists. At index 0,
                    // getItemAtIndex(index - 1) has nothing to return, so both URLs stay empty.
                    if(mWebBackForwardList.getCurrentIndex()>0){
                        lastBackForward=mWebBackForwardList
                                .getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl();
                        currentForward=mWebBackForwardList
                                .getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                    }
                    if (browser.canGoBack()) {
                        PrintLog.e("back button onclick","canGoBack");
                        PrintLog.e("last WebBackForward:",lastBackForward);
                        // Close instead of stepping back when the previous page is an appEntry URL
                        // or about:blank. Also close when it repeats the current URL, where going
                        // back would leave the same page on screen.
                        if(lastBackForward.contains("/appEntry?")
                                || lastBackForward.contains("about:blank")
                                || lastBackForward.equalsIgnoreCase(currentForward)){
                            finish();
                        }else{
                            browser.goBack();
                        }
                    } else {
                        // With no web history, mode 990014 goes to screen 99 instead of closing.
                        // Every other mode just finishes.
                        if(mode == 990014){
                            jumpTo(99,new Bundle());
                        }else
                            finish();
                    }
                    // Runs after goBack and finish alike, so both paths use the fade animation.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        setupToolbarPart2(mode);
    }


    /**
     * Sets button visibility and listeners for one mode. An unknown type changes nothing in the
     * switch, but the profile image load after it still runs.
     */
    public void setupToolbarPart2(int type) {
        ImageButton toolbar_leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        ImageButton toolbar_rightBtn = (ImageButton) findViewById(R.id.toolbar_rightBtn);
        ImageButton toolbar_homeBtn = (ImageButton) findViewById(R.id.toolbar_homeBtn);
        ImageButton toolbar_rightBtn2 = (ImageButton) findViewById(R.id.toolbar_rightBtn2);


        //setup home btn
        toolbar_homeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Handle clicks for toolbar
                PrintLog.e("toolbar_homeBtn", "pressed");
                Intent intent = new Intent();
                intent.setClass(
                        getApplicationContext(),
                        ServiceAppMainActivity.class);
                // REORDER_TO_FRONT brings an existing main activity forward without closing the
                // activities above it. The left-button paths use CLEAR_TOP, which does close them.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //setup menu btn
        switch (type) {
            case 990000:
                // INVISIBLE, not GONE, so the left button still takes up its space in the toolbar
                // layout.
                setVisibiltyInvisible(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                break;
            case 990001: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout != null) {
                            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                drawerLayout.closeDrawers();
                            }
                            else drawerLayout.openDrawer(Gravity.START);
                        }
                    }
                });
                setupsmenu();
                break;
            }
            case 990002:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990003: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout != null) {
                            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                drawerLayout.closeDrawers();
                            }
                            else drawerLayout.openDrawer(Gravity.START);
                        }
                    }
                });
                setupsmenu();
                break;
            }
            case 990004:
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Handle clicks for toolbar
                        Intent intent = new Intent();
                        intent.setClass(
                                getApplicationContext(),
                                ServiceAppMainActivity.class);
                        // CLEAR_TOP removes the activities above ServiceAppMainActivity, so back
                        // from there does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                break;
            case 990005:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990006:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990007:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990008: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyShow(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_rightBtn2);
                setupsmenu();
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout2 != null) {
                            if (drawerLayout2.isDrawerOpen(Gravity.START)) {
                                drawerLayout2.closeDrawers();
                            }
                            else drawerLayout2.openDrawer(Gravity.START);
                        }
                    }
                });
                // These calls override the setVisibiltyShow calls above. With an empty sid, only
                // rightBtn shows. With a sid, rightBtn is hidden and rightBtn2 shows only when
                // isAllow407 is true. A null sid throws here, outside the try below.
                if(getSid().equalsIgnoreCase(""))
                {
                    toolbar_rightBtn.setVisibility(View.VISIBLE);
                    toolbar_rightBtn2.setVisibility(View.GONE);
                }
                else {
                    toolbar_rightBtn.setVisibility(View.GONE);
                    if(isAllow407){
                        toolbar_rightBtn2.setVisibility(View.VISIBLE);
                    }else{
                        toolbar_rightBtn2.setVisibility(View.GONE);
                    }
                }

                toolbar_rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(99,new Bundle());
                    }
                });
                toolbar_rightBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(6022,new Bundle());
                    }
                });

                break;
            }
            case 990009:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990010:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyShow(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                // CENTER_INSIDE scales the band icon down to fit the button and never scales it
                // up.
                toolbar_rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                toolbar_rightBtn.setImageResource(R.drawable.ic_main_menu_band);
                toolbar_rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Passes "mrt" as an empty string rather than leaving the key out.
                        bundle.putString("mrt", "");
                        jumpTo(6067, bundle);
                        // Finishes after the jump so back from screen 6067 does not return to this
                        // activity.
                        finish();
                    }
                });
                setupsmenu();
                break;
            case 990011:
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Handle clicks for toolbar
                        Intent intent = new Intent();
                        intent.setClass(
                                getApplicationContext(),
                                ServiceAppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case 990012:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                // 990012 and 990013 differ in subtitle row and bandLogo: 990012 hides both, 990013
                // shows both.
                setVisibiltyShow(R.id.toolbar_bandtitle);
                setVisibiltyGone(R.id.bandLogo);
                setupsmenu();
                break;
            case 990013:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setVisibiltyShow(R.id.toolbar_bandtitle);
                setVisibiltyShow(R.id.bandLogo);
                setupsmenu();
                break;
            case 990014:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            default:
                break;
        }
        // Any exception here, including a null uCropView or missing profile data, is only logged.
        // The avatar is then not updated.
        try {
            RequestOptions options = new RequestOptions()
                    .transform(new j_2(), new y(20));
            uCropView.setVisibility(View.VISIBLE);
            // With no profile picture, show the default user icon instead of calling Glide with
            // null.
            if (AppState.profileData.getPROFILE().getPICImg() == null)
                uCropView.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_user_n));
            else
                Glide
                        .with(this)
                        .load(AppState.profileData.getPROFILE().getPICImg())
                        .apply(options)
                        .into(uCropView);
        } catch (Exception ex) {
            PrintLog.e("load user image exception", ex.toString());
        }
    }

    /**
     * Shows the club point block only when a member id is stored and isAllow610 is true. Otherwise
     * the block is hidden.
     */
    public void setup_smenu_clubpoint() {
        try {
            // Both reads use "clubpoint_" plus the login mrt, so a login with mrt "123" reads from
            // "clubpoint_123". An empty string stands for an unset value.
            String clubpoint = Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "clubpoint", "");
            String memberId = Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "memberId", "");

            if (!memberId.equalsIgnoreCase("")
                    && isAllow610) {
                findViewById(R.id.clubpoint_content_ll).setVisibility(View.VISIBLE);
                if (Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
                    // The year, month and day strings are joined into the pattern itself. Any
                    // unquoted ASCII letter in them would be read as a pattern letter, not as
                    // text.
                    String datePattern = "yyyy" + getResources().getString(R.string.date_zh_year) + "MM" + getResources().getString(R.string.date_zh_month) + "dd" + getResources().getString(R.string.date_zh_day);
                    // Locale.ENGLISH keeps digits and month names the same whatever the device
                    // locale is.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
                    // A fixed GMT+8 zone means every device shows the same calendar date, whatever
                    // its own time zone.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.clubpoint_tv2)).setText(getResources().getString(R.string.the_club_date).replace("XX", Utils.dataChangeFormat(dateFormat, Calendar.getInstance().getTime())));
                } else {
                    // Gives the day, a three-letter English month and a four-digit year, separated
                    // by slashes. The result replaces "XX" in the_club_date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.clubpoint_tv2)).setText(getResources().getString(R.string.the_club_date).replace("XX", Utils.dataChangeFormat(dateFormat, Calendar.getInstance().getTime())));

                }

                ((TextView) findViewById(R.id.clubpoint_tv1)).setText(clubpoint);
                ((TextView) findViewById(R.id.clubpoint_tv3)).setText(getResources().getString(R.string.the_club_member_id) + " " + memberId);
            } else {
                findViewById(R.id.clubpoint_content_ll).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

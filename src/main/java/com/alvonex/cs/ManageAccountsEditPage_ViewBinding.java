/*
 * Connects a layout's views to the fields of a ManageAccountsEditPage, all in the constructor.
 * Each widget is found by resource id in the source view and cast to the field's type. The profile
 * icon also gets a click listener that calls the page's onClickProfileIcon. profileTNCStr is then
 * read from a string resource through the source view's context. ButterKnife throws when a
 * required view is missing or has another type, so binding fails at construction and never leaves
 * a field null.
 */
package com.alvonex.cs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.IOIO.cs.R;

public class ManageAccountsEditPage_ViewBinding implements Unbinder {
  @UiThread
  public ManageAccountsEditPage_ViewBinding(final ManageAccountsEditPage target, View source) {
    // Each quoted description is used only in the exception message raised when the id is absent
    // or the view has the wrong type.
    target.nickname_et = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nickname_et'", EditText.class);
    target.currentName = Utils.findRequiredViewAsType(source, R.id.currentUserName, "field 'currentName'", TextView.class);
    target.mobile_no = Utils.findRequiredViewAsType(source, R.id.currentMobileNo, "field 'mobile_no'", TextView.class);
    target.bioView = Utils.findRequiredViewAsType(source, R.id.bioView, "field 'bioView'", LinearLayout.class);
    target.otherUserMessageLL = Utils.findRequiredViewAsType(source, R.id.otherUserMessageLL, "field 'otherUserMessageLL'", LinearLayout.class);
    target.finger_toggle = Utils.findRequiredViewAsType(source, R.id.finger_toggle, "field 'finger_toggle'", ToggleButton.class);
    target.save_ll = Utils.findRequiredViewAsType(source, R.id.save_ll, "field 'save_ll'", LinearLayout.class);
    target.tncRL = Utils.findRequiredViewAsType(source, R.id.tncRL, "field 'tncRL'", RelativeLayout.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
    target.tncBtn = Utils.findRequiredViewAsType(source, R.id.tncBtn, "field 'tncBtn'", Button.class);
    target.del_user_image_btn = Utils.findRequiredViewAsType(source, R.id.del_user_image_btn, "field 'del_user_image_btn'", ImageButton.class);
    View view;
    // The profile icon is looked up untyped first, so the same View can be cast into the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.profileIcon, "field 'profileIcon' and method 'onClickProfileIcon'");
    target.profileIcon = Utils.castView(view, R.id.profileIcon, "field 'profileIcon'", ImageView.class);
    // DebouncingOnClickListener collapses rapid repeated taps into one call of onClickProfileIcon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfileIcon();
      }
    });
    target.editProfileText = Utils.findRequiredViewAsType(source, R.id.editProfileText, "field 'editProfileText'", TextView.class);
    target.uploadProfileTNC = Utils.findRequiredViewAsType(source, R.id.uploadProfileTNC, "field 'uploadProfileTNC'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.profileTNCStr = res.getString(R.string.upload_profile_tnc);
  }

  /**
   * Leaves the bound fields and the click listener in place; nothing is released here.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

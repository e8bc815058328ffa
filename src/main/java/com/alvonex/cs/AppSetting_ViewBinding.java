/*
 * Copies eleven views from an inflated layout into fields of an AppSetting target, each found by
 * resource id and cast to the widget type its field expects. All of the work happens in the
 * constructor, so the target's fields can be used as soon as the binding is built. unbind takes no
 * action, so the target keeps these references after it is called.
 */
package com.alvonex.cs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.IOIO.cs.R;

public class AppSetting_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted field name
   * goes into that error message. Some ids differ from their field names, such as buildnumber for
   * buildnumberTv, fcmLinear for fcm_ll and fcm_token for fcmText.
   */
  @UiThread
  public AppSetting_ViewBinding(AppSetting target, View view) {
    target.checkbox = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.push_checkbox = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.push_checkbox, "field 'push_checkbox'", CheckBox.class);
    target.version_number = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.version_number, "field 'version_number'", TextView.class);
    target.manage_acc_imgBtn = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.manage_acc_imgBtn, "field 'manage_acc_imgBtn'", ImageButton.class);
    target.buildnumberTv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.buildnumber, "field 'buildnumberTv'", TextView.class);
    target.manage_acc_ll = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.manage_acc_ll, "field 'manage_acc_ll'", LinearLayout.class);
    target.push_content2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.push_content2, "field 'push_content2'", TextView.class);
    target.fcm_ll = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.fcmLinear, "field 'fcm_ll'", LinearLayout.class);
    target.fcmText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.fcm_token, "field 'fcmText'", TextView.class);
    target.langENBtn = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.langENBtn, "field 'langENBtn'", TextView.class);
    target.langZHBtn = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.langZHBtn, "field 'langZHBtn'", TextView.class);
  }

  public void unbind() {
  }
}

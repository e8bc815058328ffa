/*
 * Assigns the activity's four view fields from the given root view by resource id, matching the
 * BindView fields of WhatsappStickerActivity.
 */
package com.alvonex.cs.WhatsappSticker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.IOIO.cs.R;

public class WhatsappStickerActivity_ViewBinding implements Unbinder
{
    @UiThread
    public WhatsappStickerActivity_ViewBinding(WhatsappStickerActivity target, View source) {

        // findRequiredViewAsType throws if a view id is absent or has another type. The
        // description string names the field in that error.
        target.stickerListFL = Utils.findRequiredViewAsType(source,
                R.id.sticker_list_fl, "field 'stickerListFL'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source,
                R.id.loadingView, "field 'loadingView'", RelativeLayout.class);
        target.loadingImage = Utils.findRequiredViewAsType(source,
                R.id.loadingImage, "field 'loadingImage'", ImageView.class);

        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.sticker_pack_list, "field 'recyclerView'", RecyclerView.class);
    }

    @UiThread
    @Override
    public void unbind() {

    }
}

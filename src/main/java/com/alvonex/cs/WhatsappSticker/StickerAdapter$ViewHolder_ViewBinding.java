/*
 * Copies the list-row views into a StickerAdapter.ViewHolder's fields. ButterKnife.bind, called
 * from the ViewHolder constructor, finds this class by the holder's binary class name plus
 * "_ViewBinding" and runs this constructor once per inflated row, so every field is set before
 * onBindViewHolder first reads it.
 */
package com.alvonex.cs.WhatsappSticker;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.IOIO.cs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public StickerAdapter$ViewHolder_ViewBinding(StickerAdapter.ViewHolder target, View source) {
    // Each lookup throws if the layout lacks the id, and the quoted text names the field in that
    // error, so a renamed layout id fails when the row is created rather than on bind.
    target.name = Utils.findRequiredViewAsType(source, R.id.rv_sticker_name, "field 'name'", TextView.class);
    target.imone = Utils.findRequiredViewAsType(source, R.id.sticker_one, "field 'imone'", SimpleDraweeView.class);
    target.imtwo = Utils.findRequiredViewAsType(source, R.id.sticker_two, "field 'imtwo'", SimpleDraweeView.class);
    target.imthree = Utils.findRequiredViewAsType(source, R.id.sticker_three, "field 'imthree'", SimpleDraweeView.class);
    target.imfour = Utils.findRequiredViewAsType(source, R.id.sticker_four, "field 'imfour'", SimpleDraweeView.class);
    target.imfive = Utils.findRequiredViewAsType(source, R.id.sticker_five, "field 'imfive'", SimpleDraweeView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'rl'", RelativeLayout.class);
    target.seeMoreText = Utils.findRequiredViewAsType(source, R.id.seeMoreText, "field 'seeMoreText'", TextView.class);
  }

  /**
   * Clears nothing, so the holder keeps its view references after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {}
}

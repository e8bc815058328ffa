/*
 * Shows one card per entry of a list of sticker pack groups, using only the first pack of each
 * group: its name and up to five previews that Fresco loads from files in the sticker cache.
 * onCreateViewHolder inflates a row whose views ButterKnife binds, and onBindViewHolder fills that
 * row and attaches click listeners. Both the card and its "see more" text open
 * StickerDetailsActivity with that first pack as the "stickerpack" extra. The adapter keeps the
 * caller's list by reference, so changes to that list appear only after the adapter is notified.
 */
package com.alvonex.cs.WhatsappSticker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.IOIO.cs.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    Activity activity;
    /**
     * One row per outer entry; an entry may be null or empty, and its row is then hidden.
     */
    ArrayList<ArrayList<StickerPack>> packGroups;

    public StickerAdapter(Activity activity, ArrayList<ArrayList<StickerPack>> packsGroups, boolean flag) {
        this.activity = activity;
        this.packGroups = packsGroups;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A null or empty group hides the row and drops its click listeners before returning, so
        // a recycled holder shows nothing from its last item.
        if (packGroups.get(position) == null || packGroups.get(position).size() == 0) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.cardView.setOnClickListener(null);
            holder.seeMoreText.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Only the group's first pack is shown, and the first three previews are read without a
        // size check, so that pack must hold at least three stickers or get throws
        // IndexOutOfBoundsException.
        final List<Sticker> stickers = packGroups.get(position).get(0).getStickers();
        holder.name.setText(packGroups.get(position).get(0).name);
        // Each preview file name is appended to this path; e.g. packFolder "a", identifier "p1"
        // and file "s.webp" give stickerCacheRoot + "a/p1/s.webp".
        String path = WhatsappStickerActivity.stickerCacheRoot + packGroups.get(position).get(0).packFolder + "/" + packGroups.get(position).get(0).identifier+"/";
        ImageRequest uri0 = ImageRequest.fromUri(Uri.fromFile(new File(path + stickers.get(0).imageFileName)));
        PipelineDraweeControllerBuilder cont0 = Fresco.newDraweeControllerBuilder();
        cont0.setImageRequest(uri0);
        // Passing the view's current controller lets Fresco reuse it when a recycled row gets a
        // new image, instead of building a fresh one on every bind.
        cont0.setOldController(holder.imone.getController());
        AbstractDraweeController controller0 = cont0.build();
        holder.imone.setController(controller0);

        ImageRequest uri1 = ImageRequest.fromUri(Uri.fromFile(new File(path+ stickers.get(1).imageFileName)));
        PipelineDraweeControllerBuilder cont1 = Fresco.newDraweeControllerBuilder();
        cont1.setImageRequest(uri1);
        cont1.setOldController(holder.imtwo.getController());
        AbstractDraweeController controller1 = cont1.build();
        holder.imtwo.setController(controller1);

        ImageRequest uri2 = ImageRequest.fromUri(Uri.fromFile(new File(path+ stickers.get(2).imageFileName)));
        PipelineDraweeControllerBuilder cont2 = Fresco.newDraweeControllerBuilder();
        cont2.setImageRequest(uri2);
        cont2.setOldController(holder.imthree.getController());
        AbstractDraweeController controller2 = cont2.build();
        holder.imthree.setController(controller2);

        // Slots four and five follow the sticker count: with 4 stickers the fourth shows and the
        // fifth is set INVISIBLE, and with 3 both are hidden. INVISIBLE keeps the slot's space,
        // and setting it on every bind also hides a slot a recycled holder showed before.
        if (stickers.size() >= 4) {
            ImageRequest uri3 = ImageRequest.fromUri(Uri.fromFile(new File(path+ stickers.get(3).imageFileName)));
            PipelineDraweeControllerBuilder cont3 = Fresco.newDraweeControllerBuilder();
            cont3.setImageRequest(uri3);
            cont3.setOldController(holder.imfour.getController());
            AbstractDraweeController controller3 = cont3.build();
            holder.imfour.setController(controller3);
            holder.imfour.setVisibility(View.VISIBLE);
        }
        else {
            holder.imfour.setVisibility(View.INVISIBLE);
        }

        if (stickers.size() >= 5) {
            ImageRequest uri4 = ImageRequest.fromUri(Uri.fromFile(new File(path+ stickers.get(4).imageFileName)));
            PipelineDraweeControllerBuilder cont4 = Fresco.newDraweeControllerBuilder();
            cont4.setImageRequest(uri4);
            cont4.setOldController(holder.imfive.getController());
            AbstractDraweeController controller4 = cont4.build();
            holder.imfive.setController(controller4);
            holder.imfive.setVisibility(View.VISIBLE);
        }
        else {
            holder.imfive.setVisibility(View.INVISIBLE);
        }

        // The position is read with getAdapterPosition at click time rather than captured from the
        // bind argument, so a row that moved since binding still opens its current group's first
        // pack.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("adapter", "onClick: "+packGroups.get(holder.getAdapterPosition()).get(0).getStickers().size());

                activity.startActivity(new Intent(activity, StickerDetailsActivity.class).putExtra
                        ("stickerpack", packGroups.get(holder.getAdapterPosition()).get(0)));
                // Replaces the default activity transition with a fade; it has to follow
                // startActivity to apply to that launch.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Same action as the card's listener, giving the row a second target that opens the
        // details screen.
        holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("adapter", "onClick: "+packGroups.get(holder.getAdapterPosition()).get(0).getStickers().size());

                activity.startActivity(new Intent(activity, StickerDetailsActivity.class).putExtra
                        ("stickerpack", packGroups.get(holder.getAdapterPosition()).get(0)));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sticker, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counts every group, including null or empty ones, which get an invisible row.
        return packGroups.size();
    }

    /**
     * Fields are package-visible so the generated binding class can assign them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_sticker_name)
        TextView name;

        @BindView(R.id.sticker_one)
        SimpleDraweeView imone;

        @BindView(R.id.sticker_two)
        SimpleDraweeView imtwo;

        @BindView(R.id.sticker_three)
        SimpleDraweeView imthree;

        @BindView(R.id.sticker_four)
        SimpleDraweeView imfour;

        @BindView(R.id.sticker_five)
        SimpleDraweeView imfive;

        @BindView(R.id.card_view)
        CardView cardView;

        @BindView(R.id.download_layout)
        RelativeLayout rl;

        @BindView(R.id.seeMoreText)
        TextView seeMoreText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills the annotated fields; this must happen before the holder is first bound.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a list of sticker image files in a RecyclerView, one item per path. By default items load
 * from their paths, using Glide for .jpg files and Fresco for other non-.png files. In bitmap
 * mode, items instead use bitmaps that the constructor decodes on a background thread. Tapping an
 * item shows the shared previewView centred over it and dims the list. A second tap, a tap on the
 * preview, or any scroll hides it. Detaching from the RecyclerView recycles the decoded bitmaps
 * and drops the list, which also stops a decode that is still running.
 */
package com.alvonex.cs.WhatsappSticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.StickerViewHolder> {
    /**
     * The order of this list defines adapter positions and the index of each decoded bitmap.
     */
    ArrayList<String> imagePaths;
    Activity activity;
    /**
     * -1 means no selection. In bitmap mode the selected item is scaled to 1.3 and the others are
     * dimmed to 0.5 alpha.
     */
    int selectedPosition = -1;
    float previewX;
    float previewY;
    private SimpleDraweeView previewView;
     /**
      * The view that hidePreview makes visible again. It is set before the preview is shown, so
      * hidePreview never reaches it while it is null.
      */
     private View selectedView;

    /**
     * Set in onAttachedToRecyclerView and cleared on detach. showPreview, positionPreview and
     * hidePreview read it, so they only work while the adapter is attached.
     */
    private RecyclerView recyclerView;
    /**
     * Binding reads from bitmaps only while this is true; otherwise it loads from imagePaths.
     */
    boolean bitmapMode = false;
    /**
     * Replaced in the constructor by a synchronized list, and set to null on detach.
     */
    List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public StickerPreviewAdapter(ArrayList<String> imagePaths, Activity activity, StickerPack stickerPack, SimpleDraweeView previewView) {
        this.imagePaths = imagePaths;
        this.activity = activity;
        this.previewView = previewView;

        // Synchronized because the decode thread adds to the list while the UI thread reads its
        // size and elements during binding.
        bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
        // Decodes every path on a background thread in list order. A missing or undecodable file
        // adds null, so each bitmap index matches its position.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    Bitmap bitmap = null;
                    // Try-with-resources closes both streams whether or not decoding succeeds.
                    // FileNotFoundException is an IOException, so it lands in the catch.
                    try (FileInputStream fs = new FileInputStream(imagePaths.get(i));
                         BufferedInputStream bis = new BufferedInputStream(fs)) {
                        bitmap = BitmapFactory.decodeStream(bis);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Read once per image so a detach that sets bitmaps to null mid-run ends the
                    // thread. The bitmap just decoded is recycled instead of being kept.
                    List<Bitmap> target = bitmaps;
                    if (target == null) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    target.add(bitmap);

                }
                // Adapter notifications must run on the main thread, and this one makes items
                // already bound before decoding finished bind again from the full list.
                activity.runOnUiThread(StickerPreviewAdapter.this::notifyDataSetChanged);

            }
        };

        new Thread(runnable).start();
    }

    /**
     * Acts as a toggle: while any preview is showing, a tap on any item only hides it.
     */
    private void showPreview(int position, View senderView) {
        if (isPreviewShowing()) {
            hidePreview();
            return;
        }


        selectedView = senderView;

        // With no previewView, a tap only records selectedView.
        if (previewView != null) {
            positionPreview(position);
            Uri uri = Uri.fromFile(new File(imagePaths.get(position)));
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(true).build();
            previewView.setImageResource(R.drawable.sticker_error);
            previewView.setController(controller);
            previewView.setVisibility(View.VISIBLE);
            // Dims the whole list so the preview stands out; hidePreview restores alpha 1.0.
            recyclerView.setAlpha(0.2f);
            previewView.setOnClickListener(this::onPreviewClick);
        }
    }

    private boolean isPreviewShowing() {
        return previewView != null && previewView.getVisibility() == View.VISIBLE;
    }

    private void onPreviewClick(View v) {

        hidePreview();
    }

    /**
     * Implementation for positioning an image view based on the specified position.
     * We want to position the preview image directly over the image we're showing.
     */
    private void positionPreview(int position) {
        if (previewView != null) {
            // The cast assumes the RecyclerView's layout params are MarginLayoutParams; any other
            // type throws ClassCastException.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            int leftMargin = marginParams.leftMargin;
            int rightMargin = marginParams.rightMargin;

            int viewWidth = recyclerView.getWidth();
            int viewHeight = recyclerView.getHeight();

            // The holder is null for a position that is not currently laid out, so no preview is
            // shown.
            RecyclerView.ViewHolder holder = (StickerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                hidePreview();
                return;
            }


            View item = holder.itemView;
            selectedView = item;

            // Centre of the item in the list's coordinates, shifted right by the left margin. For
            // example, item x 100, width 200 and leftMargin 16 give cx 216; a preview 300 wide
            // then starts at previewX 66.
            float cx = item.getX() + leftMargin + item.getWidth() / 2f;
            float cy = item.getY() + item.getHeight() / 2f;

            previewX = cx - previewView.getWidth() / 2f;
            previewY = cy - previewView.getHeight() / 2f;

            previewX = Math.max(previewX, 0f);
            previewY = Math.max(previewY, 0f);

            // Pulls the preview back inside the right and bottom edges. With viewWidth 300 and
            // rightMargin 16, previewX 66 overshoots by 66 + 300 - 300 - 16 = 50, so it becomes
            // 16. This runs after the zero clamp, so a preview wider than the list can end up at a
            // negative x.
            float offsetRight = Math.max(previewX + previewView.getWidth() - viewWidth - rightMargin, 0f);
            float offsetBottom = Math.max(previewY + previewView.getHeight() - viewHeight, 0f);
            previewX -= offsetRight;
            previewY -= offsetBottom;
            previewView.setX(previewX);
            previewView.setY(previewY);
        }
    }

    /**
     * Public so outside code can close the preview too. It does nothing unless the preview is
     * visible.
     */
    public void hidePreview() {
        if (isPreviewShowing() && previewView != null) {
            selectedView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.INVISIBLE);
            recyclerView.setAlpha(1.0f);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_image);

        }
    }

    // this method binds the sticker image at the given position to the view
    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, final int position) {
        RequestOptions requestOptions = new RequestOptions().
                centerCrop().placeholder(R.drawable.sticker_error).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).dontAnimate().dontTransform();
        try {
            if (!bitmapMode) {
                Log.d("adapter 2", "onBindViewHolder: " + imagePaths.get(position));
                // .jpg files go through Glide, scaled to 512 by 512.
                if (imagePaths.get(position).endsWith(".jpg")) {
                    Glide.with(activity).asBitmap().load(Uri.fromFile(new File(imagePaths.get(position)))).apply(new RequestOptions().override(512, 512)).into(holder.image);

                } else if (!imagePaths.get(position).endsWith(".png")) {
                    ImageRequest imageRequest =
                            ImageRequest.fromUri(Uri.fromFile(new File(imagePaths.get(position))));
                    // Passing the old controller lets Fresco reuse it when a recycled view is
                    // bound to a new path.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(holder.image.getController()).setTapToRetryEnabled(true).build();
                    holder.image.setController(controller);
                }
            } else {
                // Bitmaps that are not decoded yet are skipped. The return also skips setting the
                // click listener below for this binding. If bitmaps is null after detach, the
                // resulting exception is caught below.
                if (position >= bitmaps.size()) {
                    return;
                }
                // Three looks: the selected item enlarged and opaque, the others dimmed while
                // something is selected, or all items plain when selectedPosition is -1.
                if (position == selectedPosition) {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    holder.image.setScaleX(1.3f);
                    holder.image.setScaleY(1.3f);
                    holder.image.setAlpha(1f);
                } else if (selectedPosition != -1) {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    holder.image.setScaleX(1f);
                    holder.image.setScaleY(1f);
                    holder.image.setAlpha(0.5f);
                } else {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    holder.image.setScaleX(1f);
                    holder.image.setScaleY(1f);
                    holder.image.setAlpha(1f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captures the position at bind time, so the preview follows the path at that position
        // when the item was last bound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreview(position, view);
            }
        });
    }

    // This method will get the number of image paths
    @Override
    public int getItemCount() {
        // Counts paths, not decoded bitmaps, so in bitmap mode items can exist before their bitmap
        // does.
        return imagePaths.size();
    }

    // This method will inflate the layout and return it as ViewHolder
    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View listItem = inflater.inflate(R.layout.list_item_image, parent, false);
        StickerViewHolder viewHolder = new StickerViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The preview's position is computed only once per tap, so scrolling would leave it over
        // the wrong item; the listener below hides it instead.
        recyclerView.addOnScrollListener(scrollListener);
    }


    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Ignores scroll callbacks with no movement, such as the one RecyclerView sends after
            // a layout pass.
            if (dx != 0 || dy != 0) {
                hidePreview();
            }

        }
    };


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // With nothing decoded, there is nothing to recycle, but the listener and the RecyclerView
        // reference still have to be cleared.
        if (bitmaps == null || bitmaps.size() == 0) {
            recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView = null;
            return;
        }
        // Skips the null entries left by files that failed to decode.
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
            }
        }
        // Setting this to null tells the decode thread to stop at its next image. Bitmap-mode
        // binding after this point fails and is caught.
        bitmaps = null;
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }
}

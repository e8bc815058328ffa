/*
 * Shows one sticker pack received as the "stickerpack" extra: its tray image, name, author and a
 * four-column grid of its stickers, plus an enlarged-preview layout that the close icon fades out.
 * The add button copies the pack into StickerContentProvider's static list and directory, then
 * sends WhatsApp's enable-sticker-pack intent so WhatsApp reads the pack back through that
 * provider. Each onResume starts a PackStateTask that checks through WhatsAppPackChecker whether
 * the pack is already added and sets the button text; onPause and onDestroy cancel it. When the
 * "openByID" extra is "true", back navigation goes to the main page.
 */
package com.alvonex.cs.WhatsappSticker;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import general.GeneralActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StickerDetailsActivity extends GeneralActivity {
    List<Sticker> stickers;
    StickerPack stickerPack;
    ArrayList<String> stickerPaths;
    /**
     * Folder of the current pack, kept statically and rewritten by each onCreate that receives a
     * pack with stickers.
     */
    public static String packPath;
    StickerPreviewAdapter previewAdapter;
    RelativeLayout previewLayout;
    ImageView closeImageView;

    Button addToWhatsAppButton;
    RecyclerView stickerRecyclerView;
    SimpleDraweeView expandedSticker;
    /**
     * Holds the "openByID" extra; stays null if reading the extras throws.
     */
    String openedById;
    private static final String logTag = StickerDetailsActivity.class.getSimpleName();


    /**
     * The intent targets com.whatsapp with the pack id, name and this app's provider authority. If
     * no activity handles it, an error dialog is shown whose OK button gets no listener when the
     * screen was opened by ID, and actionListener otherwise.
     */
    protected void enableStickerPack(String stickerPackIdentifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPackIdentifier);
        intent.putExtra("sticker_pack_authority", "com.IOIO.cs.provider.StickerContentProvider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        intent.setPackage("com.whatsapp");

        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            if (openedById.equals("true")) {
                showSingleButtonDialog(getResources().getString(R.string.alert_error_title), getResources().getString(R.string.dialog_whatsapp_app_not_found_text), getResources().getString(R.string.alert_ok_key), null);
            } else {
                showSingleButtonDialog(getResources().getString(R.string.alert_error_title), getResources().getString(R.string.dialog_whatsapp_app_not_found_text), getResources().getString(R.string.alert_ok_key), actionListener);
            }
        }
    }

    /**
     * Called from PackStateTask.onPostExecute on the main thread.
     */
    public void updateAddButton(boolean alreadyAdded) {
        if (alreadyAdded) {
            addToWhatsAppButton.setText(getResources().getString(R.string.whatsapp_sticker_page_added_to_whatsapp_text));
        } else {
            addToWhatsAppButton.setText(getResources().getString(R.string.whatsapp_sticker_page_save_to_whatsapp_text));
        }
    }


    @Override
    public void onBackPressed() {
        // The constant-first equals keeps this working while openedById is null.
        if ("true".equals(openedById)) {
            jumpTo(MAIN_PAGE, new Bundle());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_details_activity);
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.menu_whatsapp_sticker_text));
        }

        try {
            Bundle extras = getIntent().getExtras();
            // The "" default keeps openedById non-null when the key is absent; a missing extras
            // bundle throws inside the try, and the stack trace is printed.
            String openByIdExtra = extras.getString("openByID", "");
            openedById = openByIdExtra;
            if (openByIdExtra.equals("true")) {
                ImageButton leftImageButton = (ImageButton) findViewById(R.id.toolbar_leftBtn);
                leftImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpTo(MAIN_PAGE, new Bundle());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // May be null; the code below checks it before using it.
        stickerPack = getIntent().getParcelableExtra("stickerpack");
        addToWhatsAppButton = findViewById(R.id.add_to_whatsapp);
        stickerRecyclerView = findViewById(R.id.recyclerView);
        expandedSticker = findViewById(R.id.sticker_details_expanded_sticker);
        previewLayout = findViewById(R.id.previewView);
        closeImageView = findViewById(R.id.closeImage);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout ends at alpha 0 as well as GONE, so showing it again needs both the
                // alpha and the visibility restored.
                previewLayout.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        previewLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });

        stickerPaths = new ArrayList<>();
        stickers = stickerPack != null ? stickerPack.getStickers() : null;
        if(stickers != null) {
            // e.g. stickerCacheRoot, folder "a" and identifier "p1" give stickerCacheRoot +
            // "/a/p1/"; the tray image and every sticker file name are appended to it.
            packPath = WhatsappStickerActivity.stickerCacheRoot + "/" + stickerPack.packFolder + "/" + stickerPack.identifier + "/";

            ImageView trayImageView = findViewById(R.id.tray_image);
            Glide.with(this).load(packPath + stickerPack.trayImage).into(trayImageView);

            TextView stickerName = findViewById(R.id.pack_name);
            stickerName.setText(stickerPack.name);

            TextView stickerAuthor = findViewById(R.id.author);
            stickerAuthor.setText(stickerPack.publisher);

            // Only the first sticker's file is checked, which needs a non-empty list: if it exists
            // every entry gets the full path, otherwise every entry is the bare file name.
            File file1 = new File(packPath + stickers.get(0).imageFileName);
            Log.d(logTag, "onCreate: " + (packPath + stickers.get(0).imageFileName));
            for (Sticker sticker : stickers) {
                if (!file1.exists()) {
                    stickerPaths.add(sticker.imageFileName);
                } else {
                    stickerPaths.add(packPath + sticker.imageFileName);
                }
            }

            previewAdapter = new StickerPreviewAdapter(stickerPaths, StickerDetailsActivity.this, stickerPack, expandedSticker);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(StickerDetailsActivity.this, 4);
            stickerRecyclerView.setLayoutManager(gridLayoutManager);
            stickerRecyclerView.setAdapter(previewAdapter);
        }

        addToWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerPack == null) {
                    return;
                }
                ArrayList<StickerPack> stickerPacks_ = new ArrayList<>();
                stickerPacks_.add(stickerPack);
                // Replaces the provider's whole list with this one pack and points packDirectory
                // at its folder without a trailing slash. This has to happen before the intent, so
                // WhatsApp's queries and file requests find this pack.
                StickerContentProvider.stickerPacks = stickerPacks_;
                StickerContentProvider.packDirectory = WhatsappStickerActivity.stickerCacheRoot + "/" + stickerPack.packFolder + "/" + stickerPack.identifier;
                enableStickerPack(stickerPack.identifier, stickerPack.name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute does not run, so a finished check cannot update this
        // screen's button.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        if (previewAdapter != null) {
            // Called directly rather than by RecyclerView, so the adapter's detach handling runs
            // when the screen is destroyed.
            previewAdapter.onDetachedFromRecyclerView(stickerRecyclerView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task each time, because an AsyncTask can execute only once; this also re-checks
        // the pack after returning from WhatsApp.
        loadTask = new PackStateTask(this);
        loadTask.execute(stickerPack);
    }

    /**
     * Checks off the main thread whether the pack is already added, then updates the add button.
     */
    private PackStateTask loadTask;

    static class PackStateTask extends AsyncTask<StickerPack, Void, Boolean> {

        /**
         * Weak so that a running check does not keep a finished activity in memory.
         */
        private final WeakReference<StickerDetailsActivity> activityWeakReference;

        PackStateTask(StickerDetailsActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... stickerPacks) {
            // Gives false, leaving the save text, when the activity is gone or no pack was passed.
            final StickerPack stickerPack = stickerPacks[0];
            final StickerDetailsActivity stickerDetails = activityWeakReference.get();
            if (stickerDetails == null || stickerPack == null) {
                return false;
            }
            return WhatsAppPackChecker.isPackAdded(stickerDetails, stickerPack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            StickerDetailsActivity stickerDetails = activityWeakReference.get();
            if (stickerDetails != null) {
                stickerDetails.updateAddButton(result);
            }
        }
    }
}

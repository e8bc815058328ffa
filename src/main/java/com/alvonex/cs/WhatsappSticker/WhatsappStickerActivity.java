/*
 * Downloads, unpacks and lists sticker packs for this screen. onCreate shows the loading view and
 * requests the pack list. The response items drive downloadStickerPacks, which enqueues one zip
 * download for each item whose cache folder is missing, and each finished zip is unpacked into
 * getCacheDir()/whatsapp_sticker/<pack id>. showStickerList waits until every item's folder
 * exists, then on the UI thread reads each folder's contents.json into stickerPackLists in
 * packData order. updateStickerPackList then opens a requested or single pack in
 * StickerDetailsActivity, or fills the RecyclerView. packData is shared by all these steps, so it
 * must be set before any step after the fetch runs.
 */
package com.alvonex.cs.WhatsappSticker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;
import general.retrofit.CommentApi;
import general.retrofit.WhatsappStickerPackData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhatsappStickerActivity extends GeneralActivity {
    @BindView(R.id.sticker_list_fl)
    FrameLayout stickerListFL;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    @BindView(R.id.loadingImage)
    ImageView loadingImage;
    @BindView(R.id.sticker_pack_list)
    RecyclerView recyclerView;
    StickerAdapter stickerAdapter;
    /**
     * Packs parsed from the latest contents.json. parseStickerPacks replaces this with a fresh
     * list on each call, so lists already added to stickerPackLists are not changed by later
     * parses.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Public static. loadStickerPacks sets it to each pack folder in turn, so after loading it
     * holds the last item's folder.
     */
    public static String currentPackPath;
    /**
     * Public static cache root ending in a slash. onCreate sets it to getCacheDir() plus
     * whatsapp_sticker/, and it is empty until then.
     */
    public static String stickerCacheRoot = "";
    /**
     * Server response stored by fetchStickerList. allPacksDownloaded, loadStickerPacks and
     * updateStickerPackList dereference it, so they can only run after it is set.
     */
    WhatsappStickerPackData packData;
    /**
     * Holds one inner list per parsed packData item, in item order. updateStickerPackList relies
     * on this to use item index i for the packs of item i.
     */
    ArrayList<ArrayList<StickerPack>> stickerPackLists = new ArrayList<>();
    List<Sticker> stickers = new ArrayList<>();
    /**
     * Shared emoji list handed to every Sticker. parseStickerPacks never adds to it, so all
     * stickers hold the same empty list instance.
     */
    List<String> emojis = new ArrayList<>();
    /**
     * Pack id from the launching intent's packID extra. It is empty when the extra is absent or
     * cannot be read.
     */
    String openPackId = "";

    /**
     * Runs the per-item check off the main thread. The loop only enqueues asynchronous Retrofit
     * calls, so it returns before any zip arrives; completion is signalled later by
     * unzipStickerPack calling showStickerList.
     */
    private void downloadStickerPacks(WhatsappStickerPackData packData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Set to true once at least one download is enqueued. In that case the list is
                // shown from the download callbacks instead of from here.
                boolean needDownload = false;

                for (int i = 0; i < packData.getWSS().getItemCount(); i++) {
                    final String stickerPackID = packData.getWSS().getItemList().get(i).getStickerPackID();
                    final String stickerPackDownloadLink = packData.getWSS().getItemList().get(i).getStickerPackDownloadLink();

                    String packPath = getCacheDir() + "/whatsapp_sticker/" + packData.getWSS().getItemList().get(i).getStickerPackID();
                    Log.d("Files", "Path: " + packPath);
                    File dir = new File(packPath);
                    // An existing folder counts as downloaded, and its contents are not checked.
                    if (dir.exists()) {
                        Log.d("", "path exisit==" + packPath);
                    } else {
                        needDownload = true;
                        Log.d("", "path download==" + packPath);
                        // A new Retrofit service is built for every missing pack, and the item's
                        // download link is passed to the call unchanged.
                        CommentApi service = new Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://api.example")
                                .build().create(CommentApi.class);

                        Call<ResponseBody> call = service.downloadStickerZipFile(stickerPackDownloadLink);
                        try {
                            call.enqueue(new Callback<ResponseBody>() {

                                @Override
                                public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // The zip name comes from the pack id. For example, id 7 gives
                                    // sticker_7.zip inside folder whatsapp_sticker/7.
                                    String zipName = "sticker_" + stickerPackID + ".zip";
                                    try {
                                        // For any status other than 200, nothing is written or
                                        // unzipped. The pack folder stays absent, so
                                        // showStickerList keeps returning early for this run.
                                        if (response.code() == 200) {
                                            String packPath = getCacheDir() + "/whatsapp_sticker/" + stickerPackID;
                                            File dir = new File(packPath);
                                            if (!dir.exists()) {
                                                // The folder is created before the zip is written.
                                                // Its existence is what allPacksDownloaded and later
                                                // launches test.
                                                dir.mkdirs();
                                            }

                                            File targetFile = new File(packPath, zipName);

                                            OutputStream outputStream = new FileOutputStream(targetFile);

                                            InputStream inputStream = null;
                                            try {
                                                byte[] fileReader = new byte[4096];

                                                // Used only in the progress log. OkHttp reports -1
                                                // when the length is unknown.
                                                long fileSize = response.body().contentLength();
                                                long fileSizeDownloaded = 0;

                                                inputStream = response.body().byteStream();

                                                // Copies the body in 4096-byte chunks until read
                                                // returns -1 at the end of the stream.
                                                while (true) {
                                                    int read = inputStream.read(fileReader);

                                                    if (read == -1) {
                                                        break;
                                                    }

                                                    outputStream.write(fileReader, 0, read);

                                                    fileSizeDownloaded += read;

                                                    Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
                                                }

                                                outputStream.flush();

                                            } catch (IOException e) {
                                                // A failed transfer leaves no pack folder, so the pack is fetched again.
                                                deleteRecursive(dir);
                                                throw e;
                                            } finally {
                                                if (inputStream != null) {
                                                    inputStream.close();
                                                }

                                                if (outputStream != null) {
                                                    outputStream.close();
                                                }
                                            }
                                            // Reached only after the whole body was written and
                                            // both streams closed. Unzipping then removes the zip
                                            // and calls showStickerList.
                                            unzipStickerPack(stickerPackID, zipName);
                                        }

                                    } catch (Exception e) {
                                        Log.d("", "error==" + e);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                                    // A network failure creates no folder, so this pack stays
                                    // missing and allPacksDownloaded stays false.
                                    throwable.printStackTrace();
                                    PrintLog.e("uploadProfileImage onFailure", throwable.getMessage());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "error==" + e);
                        }
                    }

                }

                // When every folder already existed, no callback will call showStickerList later,
                // so it is called here. It posts its UI work to the main thread itself.
                if (!needDownload) {
                    showStickerList();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Requests the pack list. On HTTP 200 it stores the body in packData and passes it to
     * downloadStickerPacks. Failures and other codes are only logged, which leaves the loading
     * view showing.
     */
    private void fetchStickerList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        CommentApi service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build().create(CommentApi.class);

        // Language is sent as chi when the app language is zh in any letter case, otherwise as
        // eng. An empty session id is sent as null.
        Call<WhatsappStickerPackData> call = service.getWhatsappStickerList("295",
                (getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng"),
                (brandForAPI()),
                (getSid().length() > 0) ? getSid() : null);
        try {
            call.enqueue(new Callback<WhatsappStickerPackData>() {

                @Override
                public void onResponse(Call<WhatsappStickerPackData> call, Response<WhatsappStickerPackData> response) {
                    try {
                        if (response.code() == 200) {

                            packData = response.body();
                            String jsonString = Utils.getGsonParser().toJson(packData);
                            Log.d("", "jsonString==" + jsonString);

                            downloadStickerPacks(packData);
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                    }
                }

                @Override
                public void onFailure(Call<WhatsappStickerPackData> call, Throwable throwable) {
                    throwable.printStackTrace();
                    PrintLog.e("uploadProfileImage onFailure", throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
        }
    }

    /**
     * Loads the brand's loading animation from a raw resource into loadingImage at 200x200,
     * showing a system error icon as placeholder. Both listener methods return false, so Glide
     * still applies its default result handling.
     */
    private void loadLoadingImage() {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(this)
                .load((isCSLBrand() ? R.raw.csl_loading_dialog : R.raw.ioio_loading_dialog))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(loadingImage);
    }

    /**
     * Extracts datapath/zipFile into the pack folder, then deletes the zip and calls
     * showStickerList, whether or not extraction succeeded.
     */
    private void unzipStickerPack(String stickerID, String zipFile) {
        String datapath = getCacheDir() + "/whatsapp_sticker/" + stickerID;
        ZipInputStream zin = null;
        try {
            FileInputStream fin = new FileInputStream(datapath + "/" + zipFile);
            BufferedInputStream buff = new BufferedInputStream(fin);
            zin = new ZipInputStream(buff);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                ByteArrayOutputStream fout = new ByteArrayOutputStream();

                byte data[] = new byte[1024];

                String fileName = ze.getName();
                String[] nameArrays = ze.getName().split("/");
                // Flatten the archive: contents.json goes to the pack root, images keep only their last folder.
                if (fileName.contains("contents.json")) {
                    fileName = "contents.json";
                } else if (fileName.toLowerCase().contains(".webp")) {
                    // For example, pack/3/01.webp becomes 3/01.webp. Entries that are neither
                    // contents.json nor webp keep their full archive path.
                    fileName = nameArrays[nameArrays.length - 2] + "/" + nameArrays[nameArrays.length - 1];
                }
                File f = new File(datapath, fileName);
                // Entries whose canonical path falls outside the pack folder are skipped, such as
                // names containing ../ segments.
                if (!isInsideDirectory(new File(datapath), f)) {
                    Log.d("", "skipping zip entry==" + ze.getName());
                    continue;
                }

                if (ze.isDirectory()) {
                    if (!f.exists()) {
                        f.mkdir();
                    }
                } else {
                    // Only the immediate parent is created, which is enough for the flattened
                    // folder/name webp paths. Entries kept with deeper paths rely on earlier
                    // directory entries having created their parents.
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdir();
                    }
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        int count;
                        while ((count = zin.read(data)) != -1) {
                            fo.write(data, 0, count);
                        }
                    } finally {
                        fo.close();
                    }
                    zin.closeEntry();
                }
            }
            zin.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error, including one from the canonical path check, removes the whole pack
            // folder so that the next launch downloads it again.
            deleteRecursive(new File(datapath));
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
            }
        }

        // The zip is removed after extraction in every case. A failed delete is only printed.
        try {
            File targetFile = new File(datapath + "/" + zipFile);
            if (targetFile.exists()) {
                if (targetFile.delete()) System.out.println("file Deleted :" + datapath + "/" + zipFile);
                else System.out.println("file not Deleted :" + datapath + "/" + zipFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every finished pack calls this, and it proceeds only once all pack folders exist.
        showStickerList();
    }

    /**
     * Deletes depth-first, children before parents, because File.delete does not remove a
     * non-empty directory. listFiles returns null for plain files, which ends the recursion.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Compares canonical paths, which resolves .. segments and symbolic links. It then requires
     * the base path plus a separator, so a sibling folder like pack10 is not accepted as inside
     * pack1.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Returns false at the first packData item whose cache folder is missing. Returns true when
     * all folders exist, including when there are no items.
     */
    public boolean allPacksDownloaded() {
        for (int i = 0; i < packData.getWSS().getItemCount(); i++) {
            String packPath = getCacheDir() + "/whatsapp_sticker/" + packData.getWSS().getItemList().get(i).getStickerPackID();
            Log.d("Files", "Path: " + packPath);
            File dir = new File(packPath);
            if (dir.exists()) {
                Log.d("", "path exisit==" + packPath);
            } else {
                Log.d("", "path download==" + packPath);
                return false;
            }
        }
        return true;
    }

    /**
     * Parses one contents.json into a new stickerPacks list and appends that list to
     * stickerPackLists. Each pack gets the file's shared play store link and its own sticker list.
     * A JSON error stops parsing, but the packs built so far are still appended; a null json
     * appends nothing.
     */
    public void parseStickerPacks(String product_id, String json) {
        stickerPacks = new ArrayList<StickerPack>();
        stickers = new ArrayList<Sticker>();
        emojis = new ArrayList<String>();
        if (json != null) {
            try {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String android_play_store_link = jsonObject.getString("android_play_store_link");
                    // optJSONArray returns null when sticker_packs is missing. The length call
                    // then throws a NullPointerException, and the outer catch skips the append for
                    // this item.
                    JSONArray jsonArray = jsonObject.optJSONArray("sticker_packs");
                    Log.d("", "onListLoaded: " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stickerPack = jsonArray.getJSONObject(i);
                        Log.d("", "onListLoaded: " + stickerPack.getString("name"));
                        // Every field except animated_sticker_pack is required, and a missing one
                        // throws JSONException before the pack is added. The item's pack id is
                        // used as the product id.
                        stickerPacks.add(new StickerPack(product_id + "",
                                stickerPack.getString("identifier"),
                                stickerPack.getString("name"),
                                stickerPack.getString("publisher"),
                                stickerPack.getString("tray_image_file"),
                                stickerPack.getString("publisher_email"),
                                stickerPack.getString("publisher_website"),
                                stickerPack.getString("privacy_policy_website"),
                                stickerPack.getString("license_agreement_website"),
                                stickerPack.getString("image_data_version"),
                                stickerPack.getBoolean("avoid_cache"),
                                stickerPack.has("animated_sticker_pack") ? stickerPack.getBoolean("animated_sticker_pack") : false
                        ));
                        // A fresh list per pack, so each StickerPack keeps its own stickers.
                        this.stickers = new ArrayList<Sticker>();
                        JSONArray stckersJson = stickerPack.getJSONArray("stickers");
                        Log.d("", "onListLoaded: " + stckersJson.length());
                        for (int j = 0; j < stckersJson.length(); j++) {
                            JSONObject stickerJson = stckersJson.getJSONObject(j);
                            this.stickers.add(new Sticker(stickerJson.getString("image_file"), this.emojis));
                        }
                        Log.d("", "onListLoaded: " + this.stickers.size());
                        // Index i is valid because exactly one pack was added in this iteration.
                        stickerPacks.get(i).setAndroidPlayStoreLink(android_play_store_link);
                        stickerPacks.get(i).setStickers(this.stickers);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stickerPackLists.add(stickerPacks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("", "onListLoaded: " + stickerPacks.size());
    }

    /**
     * Rebuilds stickerPackLists from disk. It reads each item's contents.json in packData order,
     * parses it, and then hands the lists to updateStickerPackList.
     */
    public void loadStickerPacks() {
        stickerPackLists = new ArrayList<ArrayList<StickerPack>>();
        for (int i = 0; i < packData.getWSS().getItemCount(); i++) {
            String json = "";
            currentPackPath = getCacheDir() + "/whatsapp_sticker/" + packData.getWSS().getItemList().get(i).getStickerPackID();
            try {
                InputStream is = new FileInputStream(currentPackPath + "/contents.json");
                // On a file stream, available() gives the remaining file length, so a single read
                // fills the buffer with the whole file.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                // A missing or unreadable contents.json becomes an empty string. That fails JSON
                // parsing and yields an empty pack list for this item.
                json = "";
            }
            Log.e("json", "json: " + json);
            parseStickerPacks(packData.getWSS().getItemList().get(i).getStickerPackID(), json);
        }
        updateStickerPackList();
    }

    public void showLoading() {
        stickerListFL.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the background task and from download callbacks. The UI changes and the loading
     * work run on the main thread through runOnUiThread.
     */
    public void showStickerList() {
        if (!allPacksDownloaded()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stickerListFL.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                loadStickerPacks();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_list_activity);
        ButterKnife.bind(this);
        // Set on each creation to this activity's cache folder, before any download starts.
        stickerCacheRoot = getCacheDir() + "/whatsapp_sticker/";

        stickerPackLists = new ArrayList<ArrayList<StickerPack>>();

        // The toolbar is set up only when checkUserFeatures returns true.
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.menu_whatsapp_sticker_text));
        }

        loadLoadingImage();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list stays hidden behind the loading view until showStickerList runs.
        showLoading();
        fetchStickerList();
    }

    /**
     * Chooses what to show once packs are parsed. A packID extra matching an item opens that
     * item's first pack directly. Otherwise, no lists shows the empty text, exactly one list opens
     * its first pack and closes this screen, and more lists go to the adapter.
     */
    public void updateStickerPackList() {
        boolean opened = false;
        try {
            // With no extras, getExtras returns null. The resulting exception is caught, which
            // leaves openPackId empty.
            openPackId = getIntent().getExtras().getString("packID", "");
            for (int i = 0; i < packData.getWSS().getItemList().size(); i++) {
                if (openPackId.equals(packData.getWSS().getItemList().get(i).getStickerPackID())) {
                    Intent star = new Intent(this, StickerDetailsActivity.class);
                    // Relies on stickerPackLists being index-aligned with packData items. An empty
                    // inner list throws here, and the catch resets openPackId.
                    star.putExtra("stickerpack", stickerPackLists.get(i).get(0)).putExtra("openByID", "true");
                    this.startActivity(star);
                    opened = true;
                    this.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            openPackId = "";
        }

        if (opened) return;

        try {
            // Counts are per downloaded item, not per pack. One item holding several packs still
            // takes the single-list branch, and only its first pack is opened.
            if (stickerPackLists.size() == 0) {
                findViewById(R.id.noStickerPackText).setVisibility(View.VISIBLE);
            } else if (stickerPackLists.size() == 1) {
                Intent star = new Intent(this, StickerDetailsActivity.class);
                star.putExtra("stickerpack", stickerPackLists.get(0).get(0));
                this.startActivity(star);
                this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                // Finishing here removes this list screen from the back stack when there is only
                // one choice.
                finish();

            } else {
                // The adapter receives the whole nested list together with the brand flag.
                stickerAdapter = new StickerAdapter(this, stickerPackLists, isCSLBrand());
                recyclerView.setAdapter(stickerAdapter);
            }
        } catch (Exception e) {
            Log.d("", "updateStickerPackList== error" + e);
        }
    }

    /**
     * Nothing is refreshed on resume, because loading happens only from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}

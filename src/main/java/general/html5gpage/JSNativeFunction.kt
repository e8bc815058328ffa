/*
 * Downloads files for a web page and applies them on the device, and reads the call log back into
 * the page; the page's requests arrive as action strings such as "download", "setupWallpaper" and
 * "setupRingTone". downloadFile fetches a file through Retrofit and chooses a target folder from
 * the action type and file extension. It then hands the saved path to the wallpaper or ringtone
 * helpers, or simply reports success. Results go back through OnNativeFunctionListenerInterface,
 * keyed by the same action type string. showCallLogsDialog instead lists recent calls in a dialog
 * and pushes the chosen entry to the WebView through Html5GManager.
 */
package general.html5gpage

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.CallLog
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.IOIO.cs.R
import com.alvonex.cs.CallManager.callfilter.CallLogAdapter

import general.PrintLog
import general.Utils
import general.retrofit.CommentApi

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Date

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class JSNativeFunction {
    companion object{
        /**
         * Assigned only when the user picks the all-screens option in showSetupWallpaperDialog.
         * Reading it before that assignment throws UninitializedPropertyAccessException. Each such
         * pick replaces the reference with a new thread.
         */
        lateinit var thread: Thread

        /**
         * Treats url as a path for both a local existence check and the remote request. When that
         * path already exists locally, nothing is downloaded and the listener is never called.
         * Otherwise exactly one of onSuccess or onFail fires later, from the Retrofit callback.
         */
        @JvmStatic
        fun downloadFile(
            activity: Activity,
            url: String,
            headerData: Map<String, String>,
            formData: Map<String, String>,
            actionType: String,
            listener: OnNativeFunctionListenerInterface
        ) {
            // The AsyncTask only covers building and enqueuing the request. enqueue returns at
            // once, so onPostExecute can dismiss the spinner before any bytes arrive; the transfer
            // itself runs inside the Callback.
            object : AsyncTask<Void?, Void?, Void?>() {
                var progressDialog: ProgressDialog? = null

                /**
                 * Runs on the UI thread before doInBackground. The dialog is not cancelable, so
                 * the user cannot dismiss it until onPostExecute runs.
                 */
                override fun onPreExecute() {
                    super.onPreExecute()

                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage("Loading")
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.progress = 0
                    progressDialog!!.show()
                }

                /**
                 * Returns null in every case; results are reported only through the listener
                 * inside the Callback, never through onPostExecute.
                 */
                override fun doInBackground(vararg arg0: Void?): Void? {
                    val path = url


                    Log.d("Files", "Path: $path")
                    val f = File(path)
                    // An existing local file at the raw path short-circuits the whole download,
                    // with only a log line and no listener call.
                    if (f.exists()) {
                        Log.d("", "path exisit==$path")
                    } else {
                        Log.d("", "path download==$path")
                        val url2 =
                            "https://web.example"
                        val oktHttpClient =
                            OkHttpClient()

                        // The base URL is fixed; path is passed as an argument to
                        // downloadWebviewFile, so the endpoint it resolves to depends on how
                        // CommentApi declares that method.
                        val retrofit = Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(url2)
                            .client(oktHttpClient)
                            .build()

                        val downloadService = retrofit.create(CommentApi::class.java)
                        // headerData and formData are passed through unchanged, so the page
                        // controls the request headers and form fields.
                        val call = downloadService
                            .downloadWebviewFile(headerData,formData, path)
                        try {
                            // Failures of the network call land in onFailure and are reported with
                            // the throwable's message. A null message becomes the text "null"
                            // through toString.
                            call.enqueue(object : Callback<ResponseBody> {
                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    t.printStackTrace()

                                    PrintLog.e(
                                        "uploadProfileImage onFailure",
                                        t.message
                                    )
                                    listener.onFail(actionType, t.message.toString())
                                }

                                override fun onResponse(
                                    call: Call<ResponseBody>,
                                    response: Response<ResponseBody>
                                ) {

                                    // Take the file name from the Content-Disposition header
                                    val map = response.headers().toMultimap()
                                    // OkHttp's toMultimap gives lower-cased names mapped to lists,
                                    // so value.toString() looks like [attachment;
                                    // filename="a.mp3"]. Splitting on "=" and stripping "]",
                                    // spaces and quotes from part 1 yields a.mp3. Without that
                                    // header, filename stays empty and the download is rejected
                                    // below.
                                    var filename = ""
                                    for ((key, value) in map) {
                                        if (key.toString().lowercase() == "content-disposition") {
                                            val parts = value.toString().split("=")
                                            if (parts.size > 1) {
                                                filename = parts[1].replace("]", "").trim().trim('"')
                                            }
                                            break
                                        }
                                    }
                                    try {
                                        // Any status other than exactly 200 is treated as a
                                        // failure, including other 2xx codes.
                                        if (response.code() != 200) {
                                            listener.onFail(
                                                actionType,
                                                "cannot download file"
                                            )
                                            return
                                        }
                                        //download file to cache dir

                                        var dir = activity.cacheDir.toString()
                                        // Example: action "download" saves into the app's external
                                        // Downloads folder. Any other action with a .mp3 name goes
                                        // to the external Music folder, and a .png goes to
                                        // cacheDir. The extension test is case sensitive, so
                                        // "SONG.MP3" goes to cacheDir.
                                        if(actionType == "download") {
                                            dir = activity
                                                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                                .toString()
                                        }else if(filename.endsWith(".mp3")
                                            ||filename.endsWith(".m4a")
                                            ||filename.endsWith(".wav")
                                            ||filename.endsWith(".ogg")
                                        ){
                                            dir = activity
                                                .getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                                                .toString()
                                        }
                                        val destinationDirectory = File(dir)
                                        if (!destinationDirectory.exists()) destinationDirectory.mkdirs()
                                        var localPath = "$dir/$filename"
                                        var f = File(localPath)
                                        // Compares canonical paths so that a header name such as
                                        // ../x or an absolute-looking name cannot write outside
                                        // the chosen folder. An empty name also fails here,
                                        // because it would resolve to the folder itself.
                                        if (filename.isEmpty() || !isInsideDirectory(destinationDirectory, File(dir, filename))) {
                                            listener.onFail(
                                                actionType,
                                                "cannot download file"
                                            )
                                            return
                                        }

                                        // An existing file with the same name is kept as is and
                                        // not re-downloaded. The action below still runs on that
                                        // old file.
                                        if (f.exists()) {
                                            Utils.showToastMessage(activity, "Already Downloaded $filename")
                                        } else {
                                            val fos = FileOutputStream(
                                                File(dir, filename)
                                            )
                                            var inputStream: InputStream? = null
                                            try {
                                                val buffer = ByteArray(4096)
                                                // contentLength is -1 when the server sends no
                                                // length, so the logged total and percentage are
                                                // only meaningful when a length is given.
                                                var fileSize =
                                                    response.body()!!.contentLength().toLong()
                                                var fileSizeDownloaded: Long = 0
                                                inputStream = response.body()!!.byteStream()
                                                while (true) {
                                                    val read =
                                                        inputStream.read(buffer)
                                                    if (read == -1) break
                                                    fos.write(buffer, 0, read)
                                                    fileSizeDownloaded += read.toLong()
                                                    PrintLog.e(
                                                        "",
                                                        "file download: $fileSizeDownloaded of $fileSize"
                                                    )
                                                    // Integer percentage, for example 250000 bytes of
                                                    // 1000000 logs 25. This is logged only; nothing
                                                    // updates the spinner dialog.
                                                    PrintLog.e(
                                                        "Progress",
                                                        ""+(fileSizeDownloaded * 100 / fileSize)
                                                    )
                                                }
                                                fos.flush()

                                            } catch (e: IOException) {
                                                Log.d("", "error:$e")
                                                // A partial file is removed so the exists check
                                                // above does not later treat it as a finished
                                                // download. The rethrow reaches the outer catch,
                                                // which reports onFail.
                                                File(dir, filename).delete()
                                                throw e
                                            } finally {
                                                if (inputStream != null) {
                                                    inputStream.close()
                                                }
                                                fos.close()
                                            }
                                            Utils.showToastMessage(activity, " Download complete $filename")
                                        }
                                        // localPath and f point at the same file that was just
                                        // written or found. Wallpaper setup reports success or
                                        // failure itself, from inside showSetupWallpaperDialog.
                                        if (actionType == "setupWallpaper") {
                                            showSetupWallpaperDialog(activity, localPath, listener)
                                        }
                                        else if (actionType == "setupRingTone"){
                                            // Success is reported before the ringtone is applied,
                                            // and the Boolean result of
                                            // SetAsRingtoneOrNotification is not checked.
                                            listener.onSuccess(actionType,"0")
                                            SetAsRingtoneOrNotification(
                                                f,
                                                RingtoneManager.TYPE_RINGTONE,
                                                activity
                                            )
                                        }
                                        else{
                                            listener.onSuccess(actionType, "0")
                                        }
                                    } catch (e: Exception) {
                                        listener.onFail(actionType, e.toString())
                                        Log.d("", "error==$e")
                                    }


                                }
                            })
                        } catch (e: Exception) {

                            // Catches only exceptions thrown synchronously while enqueuing. Errors
                            // during the transfer are handled inside the callback.
                            e.printStackTrace()
                            Log.d("", "error==$e")
                            listener.onFail(actionType, e.toString())
                        }
                    }

                    return null
                }

                /**
                 * Runs as soon as doInBackground has enqueued the call; the null check covers an
                 * AsyncTask whose onPreExecute did not create the dialog.
                 */
                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    if (progressDialog != null)
                        progressDialog!!.dismiss()
                }
            }.execute()
        }


        /**
         * The separator suffix stops a sibling prefix from passing. With base /a/cache, the target
         * /a/cache2/x fails, /a/cache/x passes, and /a/cache/../x canonicalises to /a/x and fails.
         */
        private fun isInsideDirectory(baseDir: File, target: File): Boolean {
            val basePath = baseDir.canonicalPath
            val targetPath = target.canonicalPath
            return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
        }

        /**
         * Registers k in MediaStore as audio and makes it the device default for the given
         * RingtoneManager type. Returns false only when opening, copying or closing the output
         * stream on Android Q and later throws. Every other path returns true.
         */
        fun SetAsRingtoneOrNotification(
            k: File,
            type: Int,
            mContext: Activity
        ): Boolean {
            val content_values = ContentValues()
            content_values.put(MediaStore.MediaColumns.TITLE, k.getName())
            content_values.put(MediaStore.MediaColumns.DISPLAY_NAME, k.getName())
            content_values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            // A type other than ringtone or notification adds no flag, but the entry is still
            // inserted and set as default for that type.
            if (RingtoneManager.TYPE_RINGTONE == type) {
                content_values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
                content_values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }
            var newUri: Uri? = null
            // From Android Q the file's bytes are copied into a new MediaStore entry, because rows
            // there are addressed by content Uri rather than by a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newUri = mContext.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, content_values);
                if (newUri != null) {
                    var outputStream: OutputStream? = null
                    try {
                        outputStream = mContext.contentResolver.openOutputStream(newUri)
                    } catch (e: Exception) {
                        return false
                    }
                    try {
                        // The whole file is read into one array sized by its length, so memory use
                        // equals the file size. A length above Int.MAX_VALUE does not fit the
                        // toInt conversion.
                        var filesize = k.length().toInt();
                        val bytearray = ByteArray(filesize)
                        val bi =
                            BufferedInputStream(FileInputStream(k))
                        bi.read(bytearray, 0, bytearray.size);
                        bi.close()

                        if (outputStream != null) {
                            outputStream.write(bytearray);
                            outputStream.close()
                            outputStream.flush()
                        }
                    } catch (e: Exception) {
                        if (outputStream != null) {
                            try {
                                outputStream.close()
                            } catch (e: Exception) {
                            }
                        }
                        return false
                    }
                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                        return false
                    }
                }
                // Also reached when insert returned null, in which case newUri is passed as null.
                RingtoneManager.setActualDefaultRingtoneUri(mContext, type, newUri);

            } else {
                // Before Q, the row points at the file by its absolute path. Any earlier row with
                // that same path is deleted first, so repeated calls do not pile up duplicate
                // entries.
                content_values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath())
                val uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                if (uri != null) {
                    mContext.contentResolver
                        .delete(
                            uri,
                            MediaStore.MediaColumns.DATA + "=?", arrayOf(k.getAbsolutePath())
                        )
                }
                val newUri = if (uri != null) mContext.contentResolver.insert(uri, content_values) else null;
                RingtoneManager.setActualDefaultRingtoneUri(mContext, type, newUri);
            }
            return true
        }

        /**
         * Arguments come height first, then width. Example: a 200x100 bitmap with newWidth 100 and
         * newHeight 50 gives scale factors 0.5 and 0.5. Filtering is off, so scaling does not
         * smooth pixels.
         */
        fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
            val width = bm.width
            val height = bm.height
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix()
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight)

            // "RECREATE" THE NEW BITMAP
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        }

        /**
         * Uses the path-based MediaStore columns only, with no Android version branch. A null
         * content Uri or a failed insert throws NullPerpointerException through the !! operators,
         * and the toast appears only after the default ringtone is set.
         */
        fun setAsRingtone(activity: Activity, filePath: String) {
            val ringtoneFile = File(filePath)
            val content_values = ContentValues()
            content_values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName())
            content_values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            content_values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length())
            content_values.put(MediaStore.Audio.Media.ARTIST, activity.getString(R.string.app_name))
            content_values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            content_values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
            content_values.put(MediaStore.Audio.Media.IS_ALARM, false)

            content_values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length())
            content_values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath())

            // The !! makes a null result throw here, before the delete and insert below run.
            val uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath())!!
            val where = MediaStore.MediaColumns.DATA + "=?"
            if (uri != null)
                activity.contentResolver.delete(uri, where, arrayOf(ringtoneFile.getAbsolutePath()))
            println("Uri string: $uri")

            // Inserts a fresh row after the delete above, so the Uri handed to RingtoneManager is
            // always the new entry.
            val newUri = activity.contentResolver.insert(uri, content_values)!!
            RingtoneManager.setActualDefaultRingtoneUri(
                activity,
                RingtoneManager.TYPE_RINGTONE, newUri
            )

            Utils.showToastMessage(activity, "Ringtone has been set successfully")
        }

        /**
         * Needs call log read permission at run time, otherwise the query fails. A null cursor
         * throws at cursor!!. Cancelling the dialog sends nothing to the page.
         */
        @SuppressLint("Range")
        @JvmStatic
        fun showCallLogsDialog(
            activity: Activity,
            web5gJS: Web5gJS,
            webview: WebView,
            actionID: String
        ) {
            val projection =
                arrayOf(CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME)

            // Sorted by date descending, so the list shows the most recent calls first.
            val cursor =
                activity.contentResolver.query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " DESC")

            // The loop steps by index count times after moveToFirst, which visits every row
            // exactly once; an empty cursor gives count 0 and skips the loop.
            cursor!!.moveToFirst()
            val recentCallList = ArrayList<com.alvonex.cs.CallManager.callfilter.CallLog>()
            val count = cursor.getCount()
            for (i in 0 until count) {
                val callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))
                // TYPE holds integer codes, for example incoming or missed, read here as strings
                // for the CallLog model.
                val callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE))
                val number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))
                val cachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME))

                // Only 8-digit numbers are listed
                if (number != null && number.length == 8) {

                    // Only matching rows become entries, so list positions in the dialog do not
                    // line up with cursor positions.
                    val cLog = com.alvonex.cs.CallManager.callfilter.CallLog()
                    cLog.setDate(Date(callDate))
                    cLog.setType(callType)
                    cLog.setNumber(number)
                    cLog.setCachedName(cachedName)


                    recentCallList.add(cLog)
                }
                cursor.moveToNext()
            }
            cursor.close()


            val adp = CallLogAdapter(
                activity,
                R.layout.callmanage_call_filter_call_log_row, recentCallList
            )

            val builder =
                AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.callmanage_labelCallLogTitle))
            // which is the position in the adapter, which holds only the filtered entries, so
            // getItem returns the tapped call. The name may be null when the call log has no
            // cached contact name.
            builder.setAdapter(adp, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    val record = adp.getItem(which)!!

                    PrintLog.e("showCallLogsDialog", record.getNumber())
                    PrintLog.e("showCallLogsDialog", record.getCachedName())
                    val number = record.getNumber()
                    val contactName = record.getCachedName()
                    Html5GManager.injectCallLogInfoJson(
                        web5gJS,
                        webview,
                        "0",
                        actionID,
                        contactName,
                        number
                    )
                }
            })
            // Dismissing the dialog is the only effect; the page gets no callback for a cancelled
            // pick.
            builder.setOnCancelListener { dialog ->
                dialog.dismiss()
            }


            val alert11 = builder.create()
            alert11.show()
        }


        /**
         * On N+ and not MIUI, the user chooses a target screen. Otherwise the wallpaper is set
         * directly. A missing file ends silently without calling the listener; an exception is
         * reported through onFail.
         */
        @JvmStatic
        fun showSetupWallpaperDialog(activity: Activity, filePath: String, listener: OnNativeFunctionListenerInterface) {
            try {
                val myWallpaperManager: WallpaperManager = WallpaperManager.getInstance(activity)
                myWallpaperManager.setWallpaperOffsetSteps(1f, 1f)
                val f = File(filePath)
                if (f.exists()) {
                    val myBitmap =
                        BitmapFactory.decodeFile(f.getAbsolutePath())
                    // decodeFile returns null for an undecodable file. Assigning that to a
                    // non-null Bitmap throws here, and the catch at the end reports it.
                    val centerBitmap: Bitmap = myBitmap
                    // MIUI devices and versions below N skip the choice and replace the wallpaper
                    // on all screens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Utils.isMiUi()) {
                        PrintLog.e("showSetupWallpaperDialog", "pass")
                        val builder =
                            AlertDialog.Builder(activity)
                        builder.setTitle("")
                            .setAdapter(
                                object : ArrayAdapter<String?>(
                                    activity,
                                    android.R.layout.simple_list_item_1, arrayOf(
                                        activity.resources
                                            .getString(R.string.wallpaper_setup_home_screen),
                                        activity.resources
                                            .getString(R.string.wallpaper_setup_lock_screen),
                                        activity.resources
                                            .getString(R.string.wallpaper_setup_all_screen),
                                        activity.resources
                                            .getString(R.string.alert_cancel)
                                    ) as Array<String?>
                                ) {
                                    // Styles each row: on CSL-brand builds only the text turns
                                    // black. Otherwise the row gets the dialog background colour
                                    // and white text.
                                    override fun getView(
                                        position: Int,
                                        convertView: View?,
                                        parent: ViewGroup
                                    ): View {
                                        val view =
                                            super.getView(position, convertView, parent)
                                        if (Utils.isCSLBrand()) {
                                            (view as TextView).setTextColor(
                                                activity.getResources().getColor(R.color.black)
                                            )
                                        } else {
                                            view.setBackgroundColor(activity.resources.getColor(R.color.dialog_background_color))
                                            (view as TextView).setTextColor(activity.resources.getColor(R.color.white))
                                        }
                                        return view
                                    }
                                },
                                DialogInterface.OnClickListener { dialog, which ->
                                    when (which) {
                                        // Positions follow the adapter array: 0 home, 1 lock, 2
                                        // all, 3 cancel. setBitmap here runs on the UI thread
                                        // after the try has already returned, so an exception from
                                        // it is not reported through onFail. Picking cancel calls
                                        // no listener method.
                                        0 -> {
                                            myWallpaperManager.setBitmap(centerBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                                            listener.onSuccess("setupWallpaper","0")
                                        }
                                        1 -> {
                                            myWallpaperManager.setBitmap(centerBitmap, null, true, WallpaperManager.FLAG_LOCK)
                                            listener.onSuccess("setupWallpaper","0")
                                        }
                                        2 -> {
                                            // The all-screens case runs on a separate thread, and
                                            // onSuccess is then called from that thread, not the
                                            // UI thread.
                                            thread = object : Thread() {
                                                override fun run() {
                                                    myWallpaperManager.setBitmap(centerBitmap)

                                                    listener.onSuccess("setupWallpaper","0")
                                                }
                                            }
                                            thread.start()
                                        }

                                        else -> {}
                                    }
                                })

                        val alert11 = builder.create()
                        val window = alert11.window
                        // Anchors the choice dialog to the bottom of the screen.
                        window?.setGravity(Gravity.BOTTOM)
                        alert11.show()
                    } else {
                        // Toast text and listener call happen only after setBitmap returns without
                        // throwing.
                        myWallpaperManager.setBitmap(centerBitmap)
                        listener.onSuccess("setupWallpaper","0")
                        Utils.showToastMessage(activity, "Wallpaper has been set successfully")
                    }
                }
            } catch (ioe: java.lang.Exception) {
                // Catches failures from the wallpaper manager, from decoding and from building the
                // dialog. It does not catch those from the click handlers, which run later.
                listener.onFail("setupWallpaper", ioe.toString())
            }
        }
    }

    /**
     * actionType echoes the action that triggered the call. On success the message is "0"; on
     * failure it is an error text such as "cannot download file" or an exception string.
     */
    interface OnNativeFunctionListenerInterface {
        fun onSuccess(actionType: String, message: String)
        fun onFail(actionType: String, message: String)
    }
}

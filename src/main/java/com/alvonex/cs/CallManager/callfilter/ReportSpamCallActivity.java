/*
 * Lets the user report a phone number as spam under a chosen blacklist category. On create, a
 * background task loads the categories, stores them in the CAMWClient singleton and makes the
 * category row open a picker that sets selectedCategory. Submit requires that translateToMRT turns
 * the typed number into exactly 8 characters and that a category is chosen. It then sends an
 * action=650 GET request whose reply is handled in onTaskCompleted; an OK status shows a
 * confirmation whose button closes the screen. The progress dialog field is shared by the loading
 * task and handleFinish.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.PrintLog;
import general.TransparentProgressDialog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ReportSpamCallActivity extends CallManagerBaseActivity implements AsyncTaskListener {
    private Button ivSubmit=null;
    private BlackListCategoryAdapter adp=null;
    private EditText tvReportSpamNumber=null;
    private TextView tvCategory=null;
    private TableRow rowCategory=null, rowDisplayName=null;
    private Category selectedCategory=null;
    TransparentProgressDialog dialog;


    /**
     * For each blacklist contact whose phone number appears inside mrt, scans the categories for
     * one whose name equals the contact's Chinese category name (app language "zh") or English
     * category name (otherwise), and records a new Category copying that id and name. The inner
     * break stops only the category scan, so a later matching contact overwrites an earlier match
     * and the last one wins. Returns null when nothing matches.
     */
    private Category getCategoryByMrt(String mrt) {
        if (mrt == null)
            return null;

        List<Contact> camwBlackList = CAMWClient.getInstance().getCfsBlackList();
        List<Category> category =  CAMWClient.getInstance().getBlacklistCategory();
        // Sorts the client's shared category list in place by id, descending and ignoring case, so
        // every other reader of that list sees the new order too.
        Collections.sort(category, new Comparator<Category>() {
            public int compare(Category o1, Category o2) {
                return o2.id.compareToIgnoreCase(o1.id);
            }
        });

        Category categoryMatched = null;

        for (Contact contact : camwBlackList) {
            // This is a substring test, not equality: a contact number "1234" matches the mrt
            // "51234678".
            if (mrt.contains( contact.getPhoneNumber() )) {
                for (Category cat : category) {
                    if (getAppLanguage().equalsIgnoreCase("zh")) {
                        if (contact.getCategoryNameChi().equals( cat.getName() )) {
                            categoryMatched = new Category();
                            categoryMatched.setId(cat.getId());
                            categoryMatched.setName(cat.getName());
                            break;
                        }
                    } else {
                        if (contact.getCategoryNameEng().equals( cat.getName() )) {
                            categoryMatched = new Category();
                            categoryMatched.setId(cat.getId());
                            categoryMatched.setName(cat.getName());
                            break;
                        }
                    }
                }
            }
        }

        return categoryMatched;
    }

    /**
     * Despite the name, this matches on id: it returns the shared Category instance, not a copy,
     * whose id equals categoryId exactly (case-sensitive). It returns null for a null argument or
     * when no id matches.
     */
    private Category getCategoryByName(String categoryId) {
        if (categoryId == null)
            return null;

        List<Category> category =  CAMWClient.getInstance().getBlacklistCategory();
        Collections.sort(category, new Comparator<Category>() {
            public int compare(Category o1, Category o2) {
                return o2.id.compareToIgnoreCase(o1.id);
            }
        });

        Category categoryMatched = null;

        for (int i=0; i<category.size(); i++) {
            Category cat = category.get(i);
            if (categoryId.equals(cat.getId())) {
                categoryMatched = cat;
                break;
            }
        }

        return categoryMatched;
    }

    /**
     * The result code is set before finish() so the caller receives it. The progress dialog is
     * dismissed first so it is not left attached to a window that is closing.
     */
    private void handleFinish(int resultCode) {
        Intent returnIntent = new Intent();
        setResult(resultCode, returnIntent);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        finish();
    }

    /**
     * For Chinese the names are compared by raw UTF-16 order. For other languages both names are
     * upper-cased with the English locale, so "apple" and "Apple" compare equal.
     */
    private Comparator<Category> sortByCategoryName = new Comparator<Category>() {


        @Override
        public int compare(Category c1, Category c2) {

            if (getAppLanguage().equalsIgnoreCase("zh"))
                return c1.getName().compareTo(c2.getName());
            else
                return c1.getName().toUpperCase(Locale.ENGLISH).compareTo(c2.getName().toUpperCase(Locale.ENGLISH));
        }
    };

    /**
     * Requires selectedCategory to be non-null, or the getId call below throws. The submit
     * listener only calls this method after checking for that. It builds the request by appending
     * query parameters in a fixed order to the portal URL, then sends it asynchronously.
     */
    public void dataRequest_action650(){

        String urlPath = "https://portal.example/cs/mportal_android.jsp";

        PrintLog.e("dataRequest_action650","pass");

        String brand 		= brandForAPI();

        String newLanguage	= "eng";

        // The server's language code is "chi" when the app language is "zh" (any case) and "eng"
        // otherwise.
        if ( getAppLanguage().equalsIgnoreCase("zh") ) newLanguage="chi";
        String mrt = translateToMRT(tvReportSpamNumber.getText().toString());
        String category = selectedCategory.getId();

        urlPath += 									"?action=650";
        urlPath += "&lang=" + 						newLanguage;
        urlPath += "&brand=" + 						brand;
        urlPath += "&platform=android";
        urlPath += "&sid=" + 						getSid();
        urlPath += "&ver=" +						getBuildNumber();

        urlPath += "&number=" + mrt;
        urlPath += "&category=" + category;

        PrintLog.e("ACTION 650 request",urlPath);

        // The ACTION650 tag is passed back to onTaskCompleted, which uses it to choose how to
        // parse the reply. The task shows the loading message while it runs.
        GetHttpsAsyncTask task = new GetHttpsAsyncTask(this,this, TaskType.ACTION650,
                getResources().getString(R.string.alert_loading_msg));
        task.execute(urlPath);

    }

    @Override
    public void onBackPressed (){
        // Sets the Press_Back_Button result code and closes the screen before the default back
        // handling runs.
        handleFinish(CAMWErrorCode.Press_Back_Button.value);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_call_filter_report_spam_call);

        /*
            Step 1. Input the call number
            Step 2. MRT convert
            Step 3. Select category if category is blank
         */

        CAMWClient.getInstance().getMrt();

        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

        tvReportSpamNumber = (EditText) findViewById(R.id.tvReportSpamNumber);

        ivSubmit = (Button)findViewById(R.id.ivSubmit);

        ivSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // check is the number validate
                if (translateToMRT(tvReportSpamNumber.getText().toString()) != null
                        && translateToMRT(tvReportSpamNumber.getText().toString()).length() == 8) {
                    // to check if selectedcategory has selected
                    if (selectedCategory == null) {

                        // No category has been picked yet, so the request is not sent and the user
                        // is asked to choose one.
                        showSingleButtonDialog("",
                                getResources().getString(R.string.callmanage_inputCategory),
                                getResources().getString(R.string.alert_ok_key),
                                actionListener_doNth());

                    } else
                        dataRequest_action650();
                }else{
                    showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
                }
            }
        });

        ivSubmit.setVisibility(View.VISIBLE);

        tvCategory = (TextView)findViewById(R.id.tvCategory);
        rowCategory = (TableRow)findViewById(R.id.rowCategory);

        // The category row only becomes clickable once this task succeeds. Until then,
        // selectedCategory stays null and submit keeps prompting for a category.
        new AsyncTaskGetBlackListAndCategory().execute();
    }

    /**
     * Requires getAppLanguage() to return the exact name of a Language constant, because
     * Language.valueOf throws on any other string.
     */
    public class AsyncTaskGetBlackListAndCategory extends AsyncTask<Void, Integer, CAResponse[]> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            // The dialog is kept in the activity field so that both onPostExecute and handleFinish
            // can dismiss it.
            dialog = new TransparentProgressDialog(ReportSpamCallActivity.this, true);
            dialog.show();
        }

        @Override
        protected CAResponse[] doInBackground(Void... params) {
            // Only one request is made, so the array has a single slot.
            CAResponse[] response = new CAResponse[1];
            CAMWClient camwClient = CAMWClient.getInstance();

            response[0] = camwClient.getBlackListCategory(Language.valueOf(getAppLanguage()));

            return response;
        }

        protected void onPostExecute(CAResponse[] response) {

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // There are three outcomes. An empty-list code does nothing and leaves the category
            // row inactive. Success caches the list and builds the picker. Any other code is shown
            // as an error dialog.
            if (response[0].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
                //no action
            }
            else if (response[0].getCode() == CAMWErrorCode.SUCCESS.value) {
                //set blacklist category
                List<Category> listCategory = response[0].getGetBlackListCategoryResponse().getCategory();


                // The list is stored in the singleton so that setupCategoryLayout and both lookup
                // helpers read the same list.
                CAMWClient.getInstance().setBlacklistCategory(listCategory);
                setupCategoryLayout();

            }
            else //all other error code are handled here
            {
                showErrorDialog(response[0].getCode());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onTaskCompleted(String result, TaskType taskType){

        PrintLog.e("ReportSpamCall","onTaskCompleted");
        // An empty reply counts as a connection error. A reply containing "ERROR" anywhere is
        // treated as a failure before any JSON parsing: if it also contains "TIMEOUT", the app
        // jumps to the login page; otherwise it shows a connection error.
        if (!result.equalsIgnoreCase("")){

            if (result.contains("ERROR")){
                if (result.contains("TIMEOUT")) {
                    Bundle bundle =new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (taskType.equals(TaskType.ACTION650)){

                    PrintLog.e("ACTION650 onTaskCompleted",result);
                    if (result.contains("STATUS\":\"ERROR\"" )){
                        showConnectionErrorDialog();
                        return;
                    }

                    try {

                        JSONObject resultObj = new JSONObject(result);

                        // Expects a reply shaped like {"SPAM":{"STATUS":...,"MESSAGE":...}}. A
                        // missing STATUS or MESSAGE makes getString throw, which the catch below
                        // turns into a connection error. A reply without a SPAM key shows nothing
                        // at all.
                        if (resultObj.has("SPAM")) {
                            JSONObject responseObj = resultObj.getJSONObject("SPAM");
                            String status = responseObj.getString("STATUS");
                            responseObj.getString("MESSAGE");

                            if (status.equalsIgnoreCase("OK")) {

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the screen without setting a result code, unlike
                                        // handleFinish.
                                        finish();
                                    }
                                };

                                showSingleButtonDialog("",
                                        getResources().getString(R.string.callfiltering_report_spam_call_result),
                                        getResources().getString(R.string.alert_ok_key),
                                        dialogClickListener);

                            } else {
                                showConnectionErrorDialog();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showConnectionErrorDialog();

                    }
                }
            }
        }else{
            showConnectionErrorDialog();
        }
    }

    /**
     * Re-sorts the shared list by id, descending and case-insensitive; for example, ids "b", "A",
     * "c" become "c", "b", "A". The picker adapter wraps that same sorted list, so its items are
     * the cached Category objects themselves.
     */
    public void setupCategoryLayout(){

        List<Category> listCategory = CAMWClient.getInstance().getBlacklistCategory();

        Collections.sort(listCategory, new Comparator<Category>() {

            public int compare(Category o1, Category o2) {
                return o2.id.compareToIgnoreCase(o1.id);
            }
        });

        PrintLog.e("getBlacklistCategory blcat", listCategory.toString());

        if (listCategory != null  && listCategory.size() > 0)
        {
            adp = new BlackListCategoryAdapter(ReportSpamCallActivity.this, R.layout.callmanage_call_filter_black_list_cat_row, listCategory);

             rowCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportSpamCallActivity.this);
                    builder.setTitle(getString(R.string.callmanage_labelCategoryTitle));
                    builder.setAdapter(adp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked item becomes selectedCategory and its name is shown. This
                            // is the state that allows the submit button to send the request.
                            selectedCategory=adp.getItem(which);
                            tvCategory.setText(selectedCategory.getName());
                        }

                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
        else
        {
            // An empty category list leaves the row without a click handler and reports a load
            // error.
            showErrorDialog( CAMWErrorCode.Load_Black_List_Category_Error.value );
        }
    }
}

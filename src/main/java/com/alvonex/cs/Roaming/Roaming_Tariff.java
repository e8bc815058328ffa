/*
 * Lists roaming destinations from the tariff response cached by the day-pass screen and requests
 * the tariff page for the destination the user picks. initTariffView parses the cached JSON twice:
 * into news, kept in file order for the tappable table rows, and into roaming_country, sorted by
 * display language for search and the top-destination views. Table rows, search results and
 * top-destination views each set target_url and call requestTariffView, which adds the session id
 * and starts an HTTP or HTTPS task. onTaskCompleted passes an ACTION_98 response containing
 * "FromRoaming" to Roaming_Tariff_View, and groups ACTION144 coverage data by region into the
 * static coverageData.
 */
package com.alvonex.cs.Roaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpAsyncTask;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Roaming_Tariff  extends GeneralActivity implements AsyncTaskListener {

	private TableLayout table_v;
	/**
	 * Destinations in response order; CreateRowSuperiorRegion turns each one into a table row.
	 */
	private ArrayList<NewsItem> news;
	/**
	 * The sorted copy, filled by getCountryList, that searchCountrys and clickHandler scan.
	 */
	private ArrayList<NewsItem> roaming_country;
	/**
	 * Maps each displayed search-result string to its tariff URL and is rebuilt on every search.
	 * Two destinations with the same display text share one key, so the later one's URL is kept.
	 */
	private Hashtable searchResultUrls;
	/**
	 * URL of the chosen tariff. requestTariffView rewrites it in place to carry the session id.
	 */
	private String target_url;
	/**
	 * Static, so it is shared by every instance. It maps a region name to a comma-separated list
	 * of country names and is rebuilt on each ACTION144 response.
	 */
	public static Hashtable<String, String> coverageData = new Hashtable<String, String>();
	/**
	 * Replaced in onCreate by the resources' metrics; CreateRowSuperiorRegion scales row heights
	 * by its density.
	 */
	public DisplayMetrics matrix = new DisplayMetrics();

	/**
	 * Each JSON item maps region_chi to htmlCode, region_eng to id, country_chi to corporate,
	 * country_eng to dateTime and xmlpath to mass. "&amp;" becomes "&" in names, and spaces in the
	 * path become %20. A JSONException, including one from the empty default when nothing is
	 * cached, is only logged, and items parsed before it stay in the list.
	 */
	private void getCountryList(){
		roaming_country = new ArrayList<NewsItem>();
		SharedPreferences prefsPrivate = getSharedPreferences(
				getBrandSharedPreferencesName()+".roaming_tariff",
				Context.MODE_PRIVATE);
		String jsonResponse = prefsPrivate.getString(getBrandSharedPreferencesName()+".roaming_tariff", "");
		PrintLog.e("getCountryList fromPref",jsonResponse);
		try {
			JSONObject jsonObject = new JSONObject(jsonResponse);
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray jsonArray = dataObj.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject e = (JSONObject) jsonArray.get(i);
				NewsItem mNewsItem = new NewsItem();
				mNewsItem.setHtmlCode(e.getString("region_chi"));
				mNewsItem.setId(e.getString("region_eng"));
				mNewsItem.setCorporate(e.getString("country_chi").replace("&amp;", "&"));
				mNewsItem.setDateTime(e.getString("country_eng").replace("&amp;", "&"));
				mNewsItem.setMass(e.getString("xmlpath").replace(" ", "%20"));
				roaming_country.add(mNewsItem);

				PrintLog.e("getCountryList eachObject.getString(\"region_chi\")", e.getString("region_chi"));
			}
		} catch (JSONException e) {
			PrintLog.e("getCountryList JSONException", e.toString());
		}
		// The sort uses String.compareTo on the Chinese or the English country name, which is
		// case-sensitive UTF-16 order.
		if(roaming_country.size()>0){
			if(getAppLanguage().equalsIgnoreCase("zh"))
				Collections.sort(roaming_country, new ChineseCountryComparator());
			else
				Collections.sort(roaming_country, new EnglishCountryComparator());

		}
	}
	/**
	 * Same parse as getCountryList but unsorted, so the table keeps the response order.
	 */
	private void getRegionList(){
		news = new ArrayList<NewsItem>();
		SharedPreferences prefsPrivate = getSharedPreferences(
				getBrandSharedPreferencesName()+".roaming_tariff",
				Context.MODE_PRIVATE);
		String jsonResponse = prefsPrivate.getString(getBrandSharedPreferencesName()+".roaming_tariff", "");
		try {
			JSONObject jsonObject = new JSONObject(jsonResponse);
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray jsonArray = dataObj.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject e = (JSONObject) jsonArray.get(i);
				NewsItem mNewsItem = new NewsItem();
				mNewsItem.setHtmlCode(e.getString("region_chi"));
				mNewsItem.setId(e.getString("region_eng"));
				mNewsItem.setCorporate(e.getString("country_chi").replace("&amp;", "&"));
				mNewsItem.setDateTime(e.getString("country_eng").replace("&amp;", "&"));
				mNewsItem.setMass(e.getString("xmlpath").replace(" ", "%20"));
				news.add(mNewsItem);
			}
		} catch (JSONException e) {
			PrintLog.e("getRegionList JSONException", e.toString());
		}
	}

	/**
	 * Fills the result list and searchResultUrls for one query, comparing lower-cased text against
	 * both country names and both region names with dots removed.
	 */
	private void searchCountrys(String search){
		searchResultUrls = new Hashtable();
		search = search.toLowerCase();
		ArrayList<NewsItem> countries = this.roaming_country;
		SharedPreferences prefsPrivate = getSharedPreferences(
				getBrandSharedPreferencesName()+".roaming_tariff",
				Context.MODE_PRIVATE);
		String savedResponse = prefsPrivate.getString(getBrandSharedPreferencesName()+".roaming_tariff", "");
		Locale locale = Locale.getDefault();
		String countryName =  locale.getDisplayName();
		ListView lv = (ListView) findViewById(R.id.searchresult);
		lv.removeAllViewsInLayout();
		List<String> appsList = new ArrayList<String>();
		for (int j = 0; j < countries.size(); j++) {
			String dateTime = countries.get(j).getDateTime().replaceAll("[.]", "");
			String corporate = countries.get(j).getCorporate().replaceAll("[.]", "");
			String Id = countries.get(j).getId().replaceAll("[.]", "");
			String htmlCode = countries.get(j).getHtmlCode().replaceAll("[.]", "");
			// A name must contain the query, and then it must either start with the query or
			// contain it after a space in the English name. For "kor", "south korea" passes
			// because " kor" is found; for "orea" it is contained but not at a word start, so it
			// is not listed.
			if (dateTime.toLowerCase().contains(search) || corporate.toLowerCase().contains(search) || htmlCode.toLowerCase().contains(search) || Id.toLowerCase().contains(search) || search.length() == 0) {
				try{
					if ((dateTime.toLowerCase().indexOf(search)==0) || (corporate.toLowerCase().indexOf(search)==0)||(htmlCode.toLowerCase().indexOf(search)==0)||
							(Id.toLowerCase().indexOf(search)==0) || (dateTime.toLowerCase().indexOf(" "+search)>=0)) {
						// For "zh" the Chinese name comes first with the English name in brackets;
						// otherwise the order is reversed. onItemClick looks up this exact string.
						String text;
						if(getAppLanguage().equalsIgnoreCase("zh"))
							text = countries.get(j).getCorporate()+" ("+countries.get(j).getDateTime()+")";
						else
							text = countries.get(j).getDateTime()+" ("+countries.get(j).getCorporate()+")";
						appsList.add(text);
						searchResultUrls.put(text, countries.get(j).getMass().replaceAll("&amp;", "&"));
					}
				}catch(IndexOutOfBoundsException e){

				}
			}
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, appsList);
		lv.setAdapter(arrayAdapter);
		lv.requestLayout();
	}
	// Tariff information rows creation
	private void CreateRowSuperiorRegion(ArrayList<NewsItem> region) {

		// The sizes depend on the screen-size bucket. Small is height 39 with padding 8 and text
		// 15; normal is 40, 12 and 15; large is 60, 25 and 17; any other bucket keeps height 80
		// and text 25 with padding 30. The minimum row height is (Height+1)×density, for example
		// 41×2.0 = 82 px on a normal screen.
		int padding = 25;
		int Height = 80;
		int textSize = 25;
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_SMALL){
			Height = 39;
			padding = 8;
			textSize = 15;
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL){
			Height = 40;
			padding = 12;
			textSize = 15;
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE){
			Height = 60;
			padding = 25;
			textSize = 17;
		}else{
			padding = 30;
		}
		for (int i = 0; i < region.size(); i++) {
			TableRow trm1 = new TableRow(this);
			trm1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			trm1.setMinimumHeight((int)((float)(Height+1)*matrix.density));
			trm1.setBackgroundResource(R.drawable.bottom_line_color_smenu);
			trm1.setGravity(Gravity.CENTER_VERTICAL);
			trm1.setPadding(padding, padding, padding, padding);
			TextView tv6 = new TextView(this);
			tv6.setLines(1);

			if(isCSLBrand()){
				tv6.setTextColor(Color.BLACK);
			}else{
				tv6.setTextColor(Color.WHITE);
			}

			int width = matrix.widthPixels;
			tv6.setTextSize(textSize);
			tv6.setPadding(padding, padding, padding, padding);
			// A final copy of the loop index, so that each row's click listener reads its own
			// item.
			final int query = i;
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				tv6.setText(region.get(i).getCorporate());
				trm1.addView(tv6);
				table_v.addView(trm1);
			} else {
				tv6.setText(region.get(i).getDateTime());
				trm1.addView(tv6);
				table_v.addView(trm1);
			}
			trm1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PrintLog.e("xml path",region.get(query).getMass());
					target_url = region.get(query).getMass();
					openSelectedTariff();
				}
			});
		}

	}
	/**
	 * Sorts by the Chinese country name (corporate); EnglishCountryComparator sorts by the English
	 * name (dateTime).
	 */
	public class ChineseCountryComparator implements Comparator<NewsItem> {
		@Override
		public int compare(NewsItem arg0, NewsItem arg1) {
			return arg0.corporate.compareTo(arg1.corporate);
		}
	}
	public class EnglishCountryComparator implements Comparator<NewsItem> {
		@Override
		public int compare(NewsItem arg0, NewsItem arg1) {
			return arg0.dateTime.compareTo(arg1.dateTime);
		}
	}
	/**
	 * Relies on target_url having been set by the caller.
	 */
	private void openSelectedTariff(){
		requestTariffView();
	}
	private void openTariffUrl(String url){
		target_url = url;
		requestTariffView();
	}
	/**
	 * Sums the measured height of every item plus one divider between each pair, capped at
	 * maxforsmall. For example, three 50 px rows with 2 px dividers give 154 px. A list with no
	 * adapter is left unchanged.
	 */
	public static void setListHeight(ListView myListView, int maxforsmall) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		int totalheight = 0;
		for (int i = 0; i < myListAdapter.getCount(); i++) {
			View listItem = myListAdapter.getView(i, null, myListView);
			listItem.measure(0, 0);
			totalheight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams p = myListView.getLayoutParams();
		p.height = 
				Math.min(totalheight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1)), maxforsmall);
		myListView.setLayoutParams(p);
		myListView.requestLayout();
	}

	/**
	 * A non-empty query shows the gray result list, runs the search and sizes the list to at most
	 * 260 dp; empty text hides the list.
	 */
	private void setSearchListener() {
		EditText editText = (EditText)findViewById(R.id.searchview);
		editText.setHint(getResources().getString(R.string.search_hint));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String search = s.toString();
				if (search.length() > 0) {
					ListView lv = (ListView) findViewById(R.id.searchresult);
					lv.setBackgroundColor(Color.GRAY);
					lv.setVisibility(View.VISIBLE);
					searchCountrys(search);
					setListHeight(lv, dpToPx(260));
				} else {
					ListView lv = (ListView) findViewById(R.id.searchresult);
					lv.setBackgroundColor(Color.GRAY);
					lv.setVisibility(View.GONE);
					setListHeight(lv, dpToPx(260));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * For the top-destination views, the label is rewritten to the spelling used in the cached
	 * names for the current brand, then lower-cased and stripped of spaces. It is compared with
	 * each country name (Chinese for "zh", otherwise English) after dots and spaces are removed.
	 * For example, "USA" on the CSL brand becomes "unitedstates".
	 */
	public void clickHandler(View v) {
		if (v.getId() == R.id.tv_topdest1 || v.getId()==R.id.tv_topdest1bg || v.getId()== R.id.tv_topdest2 || v.getId()== R.id.tv_topdest3
				|| v.getId() == R.id.tv_topdest4 || v.getId()== R.id.tv_topdest5 || v.getId() == R.id.tv_topdest6|| v.getId()== R.id.tv_topdest7 ||  v.getId()== R.id.tv_topdest8 || v.getId() == R.id.tv_topdest9
				|| v.getId()== R.id.tv_topdest10|| v.getId()== R.id.tv_topdest11|| v.getId() == R.id.tv_topdest12|| v.getId() == R.id.tv_topdest13 || v.getId()== R.id.tv_topdest14){
			String topdestination = ((TextView)v).getText().toString();
			if(isCSLBrand()){
				topdestination = topdestination.replace("Korea","South Korea").replace("USA","United States").replace("中國 - 其他省份", "中國-內地其他省份");
			}else{
				topdestination = topdestination.replace("Korea","South Korea").replace("USA","USA").replace("China - Guangdong Province","China  - Guangdong Province").replace("China - Other Province","China  - Other Province").replace("China - Shenzhen & Shekou","China  - Shenzhen & Shekou");
			}
			topdestination=topdestination.toLowerCase();
			topdestination=topdestination.replaceAll(" ", "");
			ArrayList<NewsItem> region = this.roaming_country;
			String temp_target_url = "";
			// The loop does not stop at a match, so if several entries match, the last one's URL
			// is used.
			for (int i = 0; i < region.size(); i++) {
				String entry = region.get(i).getDateTime().replaceAll("[.]", "");
				entry = entry.replaceAll(" ", "");
				String corporate1 = region.get(i).getCorporate().replaceAll("[.]", "");
				corporate1 = corporate1.replaceAll(" ", "");
				if(getAppLanguage().equalsIgnoreCase("zh")){
					if (topdestination.equalsIgnoreCase(corporate1)) {
						temp_target_url = region.get(i).getMass();
					} 
				}else{
					if (topdestination.equalsIgnoreCase(entry)) {
						temp_target_url = region.get(i).getMass();
					}
				}
			}
			PrintLog.e("target_url = ", temp_target_url);
			if(temp_target_url != ""){
				target_url = temp_target_url;
				openSelectedTariff();
			}
		} 
	}
	/**
	 * Inserts the session before the link parameter: "…?a=1&link=x" becomes "…?a=1&sid=S&link=x",
	 * and the result is stored back in target_url. A URL containing "https" uses the HTTPS task
	 * with a loading message; any other URL uses the plain HTTP task. Both tasks report back as
	 * ACTION_98.
	 */
	public void requestTariffView(){
		PrintLog.e("data_tariffview","pass" );
		String url = target_url;
		target_url = url.replace("&link=", "&sid="+getSid()+"&link=");
		url = target_url;
		PrintLog.e("data_tariffview xml request",url);
		if(url.contains("https")){
			new GetHttpsAsyncTask(Roaming_Tariff.this, Roaming_Tariff.this,
					TaskType.ACTION_98, this.getResources().getString(R.string.alert_loading_msg))
					.execute(url);
		}else{
			new GetHttpAsyncTask(Roaming_Tariff.this, Roaming_Tariff.this,
					TaskType.ACTION_98).execute(url);
		}
	}
	/**
	 * For example, 260 dp at density 2.0 gives 520 px; the cast truncates any fraction.
	 */
	public int dpToPx(int dp)
	{
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roaming_tariff);
		matrix = getResources().getDisplayMetrics();
		// Users without a session go straight to the list. A user with a session also needs
		// isAllow540, otherwise the corporate-not-allowed dialog shows and the table stays empty.
		if(checkUserFeatures()){
			if (getSid().equalsIgnoreCase("")){
				initTariffView();
			}else{
				if( !isAllow540 ){
					showCorpNotAllowErrorDialog();
				}else{
					initTariffView();
				}
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		setSearchListener();
		ListView lv = (ListView) findViewById(R.id.searchresult);
		// The tapped row's text is the key into searchResultUrls; a key with no match is ignored.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String key = ((TextView)view).getText().toString();
				String val = (String) searchResultUrls.get(key);
				if(val!=null)
					openTariffUrl(val);
			}
		});
	}
	@SuppressLint("DefaultLocale")
	@Override
	public void onTaskCompleted(String response, TaskType taskType) {
		PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView","onTaskCompleted");
		if ( !response.equalsIgnoreCase("") ) {
			if( response.contains("ERROR") ){
				if( response.contains("TIMEOUT") ){
					Bundle bundle = new Bundle();
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
				}else{
					showConnectionErrorDialog();
				}
			}else {
				if (taskType.equals(TaskType.ACTION144)) {
					PrintLog.e("ACTION144 onTaskCompleted", response);
					// currentG holds the most recent non-empty region name, so rows with a blank
					// FIELD_2 belong to the region above them. For example, rows ("Asia","Japan")
					// then ("","Korea") give Asia → "Japan,Korea". Rows that come before any
					// region name are stored under the empty key.
					String currentG="";
					if( !response.equalsIgnoreCase("") ){
						SharedPreferences prefsPrivate = getSharedPreferences(
								getBrandSharedPreferencesName()+".coverage_and_charge",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefsPrivate.edit();
						// The raw response is cached in its own ".coverage_and_charge" preferences
						// file, apart from the tariff cache.
						editor.putString("coverage_and_charge", response);
						editor.commit();
						try{
							coverageData.clear();
							coverageData = null;
							coverageData = new Hashtable<String, String>();
							JSONObject jsonObject = new JSONObject(response);
							JSONObject coverageObj = jsonObject.getJSONObject("COVERAGE");
							Locale locale = Locale.getDefault();
							String countryName =  locale.getDisplayName();
							JSONObject chiObj;
							String lang;
							if(getAppLanguage().equalsIgnoreCase("zh")){
								lang = "CHI";
								chiObj = coverageObj.getJSONObject(lang);
							}else{
								lang = "ENG";
								chiObj = coverageObj.getJSONObject(lang);
							}
							JSONArray jsonArray = chiObj.getJSONArray("ITEM");

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject e = jsonArray.getJSONObject(i);
								String regionCode = e.getString("FIELD_1");
								String regionName = e.getString("FIELD_2");
								if(regionName.length()!=0)
									currentG = regionName;
								String CountryName = e.getString("FIELD_3");
								if (coverageData.get(currentG) != null) {
									coverageData.put(currentG, coverageData.get(currentG)+","+CountryName);
								}else{
									coverageData.put(currentG, CountryName);
								}
							}
						}catch( Exception ex){
							ex.printStackTrace();
						}
					}else{
						showConnectionErrorDialog();
					}
				}else if (taskType.equals(TaskType.ACTION_98)) {
					PrintLog.e("ACTION_98 onTaskCompleted", response);

					if (!response.equalsIgnoreCase("error") && !response.contains("ERROR")) {
						try {
							// Only a response containing "FromRoaming" is treated as a tariff
							// page; it is passed on under the "RESPONSE" bundle key.
							if( response.contains("FromRoaming")){
								Bundle bundleRp = new Bundle();
								bundleRp.putString("RESPONSE", response);
								switchToActivityWithBundleObject(Roaming_Tariff_View.class, bundleRp);
							}else{
								showConnectionErrorDialog();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							showConnectionErrorDialog();
						}
					} else {
						showConnectionErrorDialog();
					}
				}
			}
		}else {
			showConnectionErrorDialog();
		}
	}
	/**
	 * table_v must be found before CreateRowSuperiorRegion adds rows to it, and getRegionList must
	 * fill news before the rows are built.
	 */
	public void initTariffView(){
		setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.roaming_tariff) );
		table_v = (TableLayout) findViewById(R.id.tablelayout);
		getRegionList();
		getCountryList();
		CreateRowSuperiorRegion(news);
	}
}

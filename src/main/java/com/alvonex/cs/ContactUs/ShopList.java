/*
 * Lists shops in two ways: a fixed four-row district list that opens ShopMap for a district, and a
 * shop-by-shop list fetched from the portal. onCreate builds the district list and reads the
 * target. requestShopList then starts an async HTTPS request whose reply arrives in
 * onTaskCompleted. That callback stores the raw JSON in the brand's map_status preferences and
 * fills the shop list with one row per SHOP entry. Tapping a row opens ShopDetails with the row's
 * position as the array index.
 */
package com.alvonex.cs.ContactUs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopList extends GeneralActivity implements AsyncTaskListener
{
	/**
	 * Points at the most recently created ShopList; cleared when that activity is destroyed.
	 */
	public static ShopList instance = null;
	/**
	 * Both list listeners read this at click time, so it can be set after showDistrictList has
	 * attached its listener.
	 */
	int targetId;

	/**
	 * Builds a query with action 190, chi or eng language, brand, platform, an optional sid and
	 * the build number. It runs the query as TaskType.ACTION190 with a loading message, and the
	 * reply comes back through onTaskCompleted.
	 */
	public void requestShopList()
	{
		PrintLog.e("data_request_shoplist","pass");

		//Account Info
		String brand = this.brandForAPI();
		String account = this.getSid();

		String language = "";
		if(this.getAppLanguage().equalsIgnoreCase("zh"))
		{
			language = "chi";
		}
		else
		{
			language = "eng";
		}

		String https_url = "";
		https_url += "?action="+ "190";
		https_url += "&lang="+language;

		https_url += "&brand=" +brand;
		https_url += "&platform=android";

		// sid is added only when the account id is non-empty; an empty one omits the parameter
		// entirely.
		if(!account.equalsIgnoreCase(""))
		{
			https_url += "&sid=" +account;
		}

		https_url += "&ver=" +getBuildNumber();

		https_url = "https://portal.example/cs/mportal_android.jsp" + https_url;

		// The logged URL masks the sid value as *** so the session id is not written to the log.
		PrintLog.e("data_request_shoplist 190 request", account.equalsIgnoreCase("") ? https_url : https_url.replace("&sid=" + account, "&sid=***"));

		GetHttpsAsyncTask mTask = new GetHttpsAsyncTask(this,this, TaskType.ACTION190, this.getResources().getString(R.string.alert_loading_msg));
		mTask.execute(https_url);
	}

	/**
	 * Row order fixes the district code sent on tap: 0 is ALL, 1 is HK, 2 is KLN and 3 is NT.
	 */
	public void showDistrictList()
	{
		ListView drawerList = (ListView)this.findViewById(R.id.center_list_item);

		try
		{
			ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> alldistrict = new HashMap<String, String>();
			HashMap<String, String> hkdistrict = new HashMap<String, String>();
			HashMap<String, String> kldistrict = new HashMap<String, String>();
			HashMap<String, String> ntdistrict = new HashMap<String, String>();

			alldistrict.put("Item", this.getResources().getString(R.string.allcenter));
			hkdistrict.put("Item", this.getResources().getString(R.string.hkcenter));
			kldistrict.put("Item", this.getResources().getString(R.string.klncenter));
			ntdistrict.put("Item", this.getResources().getString(R.string.ntcenter));

			listData.add(alldistrict);
			listData.add(hkdistrict);
			listData.add(kldistrict);
			listData.add(ntdistrict);

			ListAdapter adapter = new SimpleAdapter(ShopList.this, listData,
					R.layout.shoplist_items, new String[] { "Item" },
					new int[] { R.id.list_content });

			drawerList.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			// A failure while building the adapter is only logged; the click listener below is
			// still attached.
			PrintLog.e("ShopList list exception",""+ex.toString());
		}

		drawerList.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view,
											  int position, long id)
			{
				PrintLog.e("ShopList onclick pos",""+position);

				Bundle mapBundle = new  Bundle();
				// With the four rows above, only positions 0 to 3 occur, so exactly one branch
				// sets District.
				if(position == 0)
				{
					mapBundle.putString("District", "ALL");
				}
				if(position == 1)
				{
					mapBundle.putString("District", "HK");
				}
				if(position == 2)
				{
					mapBundle.putString("District", "KLN");
				}
				if(position == 3)
				{
					mapBundle.putString("District", "NT");
				}

				mapBundle.putInt("target", targetId);
				// Shop_Position is sent empty here, whereas ShopDetails sends a single shop's
				// coordinates.
				mapBundle.putString("Shop_Position","");
				switchToActivityWithBundleObject(ShopMap.class, mapBundle);
			}
		});
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplist);

		// This is set before the feature check, so instance points here even when the rest of
		// setup is skipped.
		instance = this;

		if (checkUserFeatures())
		{
			showDistrictList();

			targetId = getIntent().getIntExtra("target", -1);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetId));

			requestShopList();
		}
	}

	@Override protected void onDestroy()
	{
		// The static is cleared only if it still points here, so destroying an older ShopList does
		// not drop a newer one.
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();

		System.gc();
	}

	@Override protected void onResume()
	{
		super.onResume();
	}


	@Override public void onTaskCompleted(String result, TaskType taskId)
	{
		PrintLog.e("ShopList", "onTaskCompleted");

		// An empty reply falls to the final else and is treated as a connection failure.
		if(!result.equalsIgnoreCase(""))
		{
			if (result.contains("ERROR"))
			{
				// A reply containing both ERROR and TIMEOUT sends the user to the login page; any
				// other ERROR reply shows a connection error.
				if (result.contains("TIMEOUT"))
				{
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				}
				else
					showConnectionErrorDialog();
			}
			else
			{
				if(taskId.equals(TaskType.ACTION190))
				{
					PrintLog.e("ACTION190 onTaskCompleted",result);

					// This also rejects a reply equal to "error" in any letter case, which the
					// case-sensitive ERROR check above lets through.
					if (!result.equalsIgnoreCase("error") && !result.contains("ERROR")) {
						SharedPreferences mapPref = getSharedPreferences(brandForAPI() + ".map_status", Activity.MODE_PRIVATE);
						SharedPreferences.Editor mapEditor = mapPref.edit();

						// The reply is stored raw and committed synchronously before parsing, so
						// ShopDetails reads the same JSON when a row is opened.
						mapEditor.putString("mapInfo", result);
						mapEditor.commit();

						try {
							JSONObject infoObject = new JSONObject(result);
							JSONArray totalInforObj = infoObject.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
							String productLocale = Locale.getDefault().getDisplayName();

							ListView drawerList = (ListView) findViewById(R.id.shoplistview);
							ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

							// One row is added per SHOP entry in array order, which keeps each
							// row's position equal to its array index.
							for (int i = 0; i < totalInforObj.length(); i++) {
								// A shop missing any of these keys throws JSONException, so the
								// list is left unset and the connection error dialog appears.
								JSONObject shopObj = totalInforObj.getJSONObject(i);
								String district = shopObj.getString("DISTRICT");
								String name_e = shopObj.getString("NAME_E");
								String name_c = shopObj.getString("NAME_C");
								String address_e = shopObj.getString("ADDRESS_E");
								String address_c = shopObj.getString("ADDRESS_C");
								String latitude = shopObj.getString("LATITUDE");
								String longitude = shopObj.getString("LONGITUDE");

								HashMap<String, String> product = new HashMap<String, String>();

								// A "zh" app language shows NAME_C; any other value shows NAME_E.
								if (getAppLanguage().equalsIgnoreCase("zh")) {
									product.put("Item", name_c);
								} else {
									product.put("Item", name_e);
								}

								listData.add(product);
							}

							ListAdapter adapter = new SimpleAdapter(ShopList.this, listData,
									R.layout.shoplist_items, new String[]{"Item"},
									new int[]{R.id.list_content});

							drawerList.setAdapter(adapter);

							drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {
									Bundle objBundle = new Bundle();
									// The row position is the index ShopDetails uses to pick the
									// same entry from the stored array.
									objBundle.putInt("DETAIL_ID", position);

									objBundle.putInt("target", targetId);
									switchToActivityWithBundleObject(ShopDetails.class, objBundle);
								}
							});
						} catch (JSONException jse) {
							PrintLog.e("ACTION190 parse exception", "" + jse.toString());
							showConnectionErrorDialog();
						}
					} else {
						showConnectionErrorDialog();
					}
				}
			}
		}
		else
		{
			showConnectionErrorDialog();
		}
	}

}

/*
 * Shows one shop's address, opening hours, phone and fax, taken from the shop JSON that ShopList
 * caches in the brand's map_status preferences. onCreate reads the shop's index from DETAIL_ID and
 * the target from the intent. loadShopDetails then parses the cached JSON, fills the text views
 * and wires the call and map buttons. The call button dials only when CALL_PHONE is already
 * granted, and the map button hands the shop's coordinates to ShopMap.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetails extends GeneralActivity
{
	/**
	 * Passed on to ShopMap and used for the toolbar title; it is -1 when the intent has no target
	 * extra.
	 */
	int targetId;
	/**
	 * Index into the SHOP array; it stays 0 when the intent carries no extras, so the first shop
	 * is shown.
	 */
	int detailId;

	/**
	 * Any parse failure returns early without filling views or attaching button listeners. This
	 * includes an empty cache string and an index past the array's end.
	 */
	private void loadShopDetails(String mapInfo)
	{
		try
		{
			JSONObject infoObject    = new JSONObject(mapInfo);
			JSONArray totalInforObj = infoObject.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
			String productLocale = Locale.getDefault().getDisplayName();

			try
			{
				JSONObject shopObj = totalInforObj.getJSONObject(detailId);

				String district  = shopObj.getString("DISTRICT");
				String name_e  = shopObj.getString("NAME_E");
				String name_c  = shopObj.getString("NAME_C");
				String address_e  = shopObj.getString("ADDRESS_E");
				String address_c  = shopObj.getString("ADDRESS_C");
				final String latitude  = shopObj.getString("LATITUDE");
				final String longitude  = shopObj.getString("LONGITUDE");
				final String Telephone  = shopObj.getString("TELEPHONE");
				String Fax  = shopObj.getString("FAX");
				String Opening  = shopObj.getString("OPENING");

				// A "zh" app language picks the Chinese address; any other value uses the English
				// one.
				if(getAppLanguage().equalsIgnoreCase("zh"))
				{
					((TextView)this.findViewById(R.id.shopdetailaddress)).setText(address_c);
				}
				else
				{
					((TextView)this.findViewById(R.id.shopdetailaddress)).setText(address_e);
				}

				((TextView)this.findViewById(R.id.shopdetailopening)).setText(Opening);

				// The contact view gets two lines: the tel label, a space and the number, then the
				// fax label, a space and the fax number.
				String telLine = this.getResources().getString(R.string.shopdetailtel) + " " + Telephone + "\n";
				String faxLine = this.getResources().getString(R.string.shopdetailfax) + " " + Fax;
				((TextView)this.findViewById(R.id.shopdetailcontact)).setText(telLine+faxLine);

				((Button)this.findViewById(R.id.shopdetailcall)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String uri = "tel:"+Telephone;

						// Permission is only checked here, not requested; without it the user gets
						// an error dialog instead of a call.
						if (ContextCompat.checkSelfPermission(ShopDetails.this,
								Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED)
						{
							try
							{
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse(uri));
								startActivity(intent);
							}
							catch (ActivityNotFoundException activityException)
							{
								PrintLog.e("Call Hotline exception", activityException.toString());
							}
						}
						else {
							showPermissionErrorDialog();
						}
					}
				});

				((Button)this.findViewById(R.id.shopdetailmap)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// District is sent empty and Shop_Position holds latitude and longitude
						// joined by a comma, e.g. "1.5,2.5". ShopList's district rows do the
						// opposite, sending a district code and an empty position.
						Bundle mapBundle = new  Bundle();
						mapBundle.putString("District", "");
						mapBundle.putInt("target", targetId);
						mapBundle.putString("Shop_Position",latitude+","+longitude);
						switchToActivityWithBundleObject(ShopMap.class, mapBundle);
					}
				});

			}
			catch(Exception e)
			{
				return;
			}

		}
		catch(JSONException jse)
		{
			return;
		}


	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle objBundle = this.getIntent().getExtras();
		if(objBundle != null)
			detailId = objBundle.getInt("DETAIL_ID");

		setContentView(R.layout.shopdetails);

		// When checkUserFeatures returns false, the views stay unfilled and targetId keeps its
		// default.
		if (checkUserFeatures())
		{
			targetId = getIntent().getIntExtra("target", -1);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetId));

			SharedPreferences mapPref = getSharedPreferences(brandForAPI() + ".map_status", Activity.MODE_PRIVATE);
			// This is an empty string when ShopList has never stored a reply, so loadShopDetails
			// fails to parse it and leaves the screen unfilled.
			String mapInfo = mapPref.getString("mapInfo", "");

			loadShopDetails(mapInfo);
		}
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
	}

}

package com.alvonex.cs.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Helpers for the base-activity and information-screen tests. */
final class BaseTestSupport {
    private BaseTestSupport() {
    }

    /** The active network is a validated Wi-Fi, as the screens' online checks want. */
    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** Opens a screen the way the app's menus do, with these extras. */
    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Bundle extras(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) {
                b.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            } else {
                b.putString((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
        return b;
    }

    /** Lays a list out on a phone-sized screen so its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        return list;
    }

    /** A fresh server state with this number logged in, as the login screen leaves it; returns the sid. */
    static String loginAs(String msisdn) {
        com.alvonex.cs.ContactUs.ContactTestSupport.guest();
        stubs.server.State.Session session = stubs.server.ReplacementServer.state().newSession(msisdn);
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement id : stubs.server.ReplacementServer.state().account(msisdn)
                .getAsJsonObject("feature").getAsJsonArray("ID")) {
            ids.append(id.getAsString()).append(',');
        }
        app().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("loginSessionID", session.sid).putString("loginNo", msisdn).putString("lastLoginNo", msisdn)
                .putString("loginID", ids.toString()).putBoolean("loginStatus", true).commit();
        return session.sid;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

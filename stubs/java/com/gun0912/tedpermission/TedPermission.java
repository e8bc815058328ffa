// Stands in for TedPermission 2.x's entry class (TedPermission.with(context)...check()). The served
// TedPermission 3.x core (io.github.ParkSangGwon:tedpermission) has the builder and the listener
// but not this class; its 3.x form is in tedpermission-normal, which is not served.
package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

public class TedPermission {

    public static Builder with(Context context) {
        // the 3.x builder reads its context from the library's provider
        if (TedPermissionProvider.context == null) {
            TedPermissionProvider.context = context.getApplicationContext();
        }
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {

        public void check() {
            checkPermissions();
        }
    }
}

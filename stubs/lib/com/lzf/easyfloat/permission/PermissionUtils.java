// Stand-in for the EasyFloat library's PermissionUtils: only the members this app calls.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

/**
 * The stand-in EasyFloat adds its views to the activity's own window, which needs no overlay
 * permission, so the permission is always there.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean checkPermission(Context context) {
        return true;
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        result.permissionResult(true);
    }
}

package com.mivelio.balance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks the system, and hands its answer to the receivers.
 */
public class MyEasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True when no perms are given; false as soon as one is not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rationale is not shown; the system's own request dialog asks.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // The system answers in the activity's onRequestPermissionsResult. That method has to pass
        // the answer to the method below for receivers to hear it.
        activity.requestPermissions(perms, requestCode);
    }

    /**
     * One call per receiver: onPermissionsGranted when all were granted, else onPermissionsDenied
     * with the denied ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults pairs with permissions by index. With an empty result, denied stays empty
        // and receivers get onPermissionsGranted with an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Receivers that don't implement PermissionCallbacks are skipped.
            if (receiver instanceof PermissionCallbacks) {
                if (denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                } else {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}

// Stand-in for the union SDK's PermissionUtil: runtime permissions of the game's Activity.
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionPermanentlyDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(String... perms) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          PermissionCallbacks callbacks, String... perms) {
        activity.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults,
                                                  PermissionCallbacks callbacks) {
        List<String> perms = Arrays.asList(permissions);
        boolean permanently = false;
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                permanently |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (!denied) {
            callbacks.onPermissionsGranted(requestCode, perms);
        } else if (permanently) {
            callbacks.onPermissionPermanentlyDenied(requestCode, perms);
        } else {
            callbacks.onPermissionsDenied(requestCode, perms);
        }
    }
}

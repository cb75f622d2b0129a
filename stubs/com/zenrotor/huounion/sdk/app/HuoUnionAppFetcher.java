// Stand-in for the union SDK's HuoUnionAppFetcher: logs each app result it is handed for the game.
package com.zenrotor.huounion.sdk.app;

import android.util.Log;

public class HuoUnionAppFetcher {

    public static final String TAG = "HuoUnion";
    private static boolean initialized;

    public static void onResult(int code, String msg) {
        initialized = code == 1;
        Log.i(TAG, "onResult " + code + " " + msg);
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void onExistResult(boolean exit) {
        Log.i(TAG, "onExistResult " + exit);
    }
}

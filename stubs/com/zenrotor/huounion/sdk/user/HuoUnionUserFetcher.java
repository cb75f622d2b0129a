// Stand-in for the union SDK's HuoUnionUserFetcher: logs each account result it is handed for the game.
package com.zenrotor.huounion.sdk.user;

import android.util.Log;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;

import static com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher.TAG;

public class HuoUnionUserFetcher {

    public static void accountResult(int code, String msg, boolean switchAccount) {
        Log.i(TAG, "accountResult " + code + " " + msg + " " + switchAccount);
    }

    public static void accountSuccess(Mem mem) {
        Log.i(TAG, "accountSuccess " + mem.umid + " " + mem.token);
    }

    public static void onLogoutFinished(int code) {
        Log.i(TAG, "onLogoutFinished " + code);
    }
}

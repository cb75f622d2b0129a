// Stand-in for the union SDK's HuoUnionPayFetcher: logs each pay result it is handed for the game.
package com.zenrotor.huounion.sdk.pay;

import android.util.Log;

import static com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher.TAG;

public class HuoUnionPayFetcher {

    public static void onChannelPayResult(int code, String msg) {
        Log.i(TAG, "onChannelPayResult " + code + " " + msg);
    }

    public static void onChannelPaySuccess(String orderId) {
        Log.i(TAG, "onChannelPaySuccess " + orderId);
    }
}
